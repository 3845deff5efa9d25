/*
 * Builds the row content for a save-style button: which picks one of three string pairs, and
 * checked picks the saved or unsaved label within that pair.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import st.silentmode.hermes.R

// Button content whose label switches once [checked] is true.
fun signInButtonLabel(checked: MutableState<Boolean>, which: Int): @Composable RowScope.() -> Unit = {
    val label = when (which) {
        // which 0 picks the sign-up pair and 1 the sign-in pair. Any other value, including
        // negative ones, falls through to the settings pair.
        0 -> if (checked.value) R.string.signup_btn_saved else R.string.signup_btn_save
        1 -> if (checked.value) R.string.signin_btn_saved else R.string.signin_btn_save
        else -> if (checked.value) R.string.settings_save else R.string.settings_save_btn
    }
    Text(stringResource(label), Modifier.padding(vertical = 6.dp), fontWeight = FontWeight.Medium)
}
