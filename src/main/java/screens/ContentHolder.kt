/*
 * Picks the light or dark palette from the system setting, provides it through HermesTheme's
 * composition local, and wraps the app's navigation in MaterialTheme with the app's text styles.
 */
package screens

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.AppScreens
import app.theme.HermesTextStyles
import app.theme.HermesTheme

/** MainActivity's root content: the app's palette and type scale around its navigation. */
object ContentHolder {
    val content: @Composable () -> Unit = {
        val colors = if (isSystemInDarkTheme()) HermesTheme.darkColors else HermesTheme.lightColors
        CompositionLocalProvider(HermesTheme.colorsLocal provides colors) {
            // Placed inside the provider, so every screen under the navigation sees both the
            // chosen colors and the type scale.
            MaterialTheme(typography = HermesTextStyles.textStyles) { AppScreens.AppNavigation() }
        }
    }
}
