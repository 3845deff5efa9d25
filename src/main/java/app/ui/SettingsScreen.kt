/*
 * Builds a settings list as a private composable: a scrollable, centred column of eight
 * SettingsItem rows, each wired to exactly one of the eight click callbacks the caller supplies.
 * The screen keeps no state of its own apart from the scroll position. The identity key and
 * display name are passed in and shown as the first two rows' subtitles, while every other title
 * and subtitle is read from string resources.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Being private at top level, this composable can only be called from within this file; inner is
 * the padding the caller wants applied around the whole list.
 */
@Composable
private fun SettingsScreen(
    identityPublicKey: String,
    displayName: String,
    onProfileClick: () -> Unit,
    onFolderClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onLockClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onAboutClick: () -> Unit,
    onUnlockClick: () -> Unit,
    onVersionClick: () -> Unit,
    inner: PaddingValues,
) {
    // Modifier order matters here: padding(inner) comes before verticalScroll, so the caller's
    // insets stay outside the scrolling area. The 8.dp vertical padding comes after it, so that
    // space sits inside the scrolled content and moves with the rows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(inner)
            .verticalScroll(rememberScrollState())
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The subtitle shows identityPublicKey exactly as passed, with no shortening or formatting
        // applied here.
        SettingsItem(
            icon = Icons.Outlined.Person,
            title = stringResource(R.string.settings_profile),
            subtitle = identityPublicKey,
            false,
            onClick = onProfileClick,
        )
        // This row's subtitle is the displayName parameter, and a click on it calls onFolderClick.
        SettingsItem(
            icon = Icons.Outlined.Folder,
            title = stringResource(R.string.settings_show_identity_qr),
            subtitle = displayName,
            false,
            onClick = onFolderClick,
        )
        SettingsItem(
            icon = Icons.Outlined.Notifications,
            title = stringResource(R.string.settings_notifications),
            subtitle = stringResource(R.string.settings_notifications_description),
            false,
            onClick = onNotificationsClick,
        )
        SettingsItem(
            icon = Icons.Outlined.Lock,
            title = stringResource(R.string.settings_security),
            subtitle = stringResource(R.string.settings_security_description),
            false,
            onClick = onLockClick,
        )
        SettingsItem(
            icon = Icons.Outlined.Language,
            title = stringResource(R.string.settings_language),
            subtitle = stringResource(R.string.settings_language_description),
            false,
            onClick = onLanguageClick,
        )
        SettingsItem(
            icon = HelpIcon(),
            title = stringResource(R.string.settings_currency),
            subtitle = stringResource(R.string.settings_currency_description),
            false,
            onClick = onUnlockClick,
        )
        SettingsItem(
            icon = AboutIcon(),
            title = stringResource(R.string.settings_about),
            subtitle = stringResource(R.string.settings_about_description),
            false,
            onClick = onAboutClick,
        )
        // The version text is built by formatting the string resource with a fixed literal, so it
        // changes only when that literal is edited here.
        SettingsItem(
            icon = Icons.Outlined.Info,
            title = stringResource(R.string.settings_version),
            subtitle = stringResource(R.string.settings_version_description, "0.3.41"),
            false,
            onClick = onVersionClick,
        )
    }
}
