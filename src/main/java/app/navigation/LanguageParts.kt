/*
 * Draws the language screen: a top bar whose back arrow calls onBack, and a body showing the
 * language name it is given, with a button into the system's locale settings. Neither composable
 * keeps state; the caller supplies the name, the padding and the context.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import st.silentmode.hermes.R

/**
 * TopAppBar is an experimental Material 3 API, so this opt-in is needed to use it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LanguageTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.set_language)) },
        navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
    )
}

/** The app follows the system language, so this shows it and opens the system's language settings. */
@Composable
internal fun LanguageContent(padding: PaddingValues, displayName: String, context: Context) {
    // The caller's scaffold padding comes first, then a 16 dp inner margin, with 12 dp between the
    // name and the button.
    Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(displayName, color = AppColors.text())
        // NEW_TASK lets startActivity run from a context that is not an activity. If no activity
        // handles the locale-settings intent, runCatching swallows the failure and the tap does
        // nothing.
        TextButton(onClick = {
            runCatching { context.startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }) { Text(stringResource(R.string.language_open_system_settings)) }
    }
}
