/*
 * Builds the settings hub: a scaffold with the shared top and bottom bars around a scrolling
 * column of icon-and-title rows. Each row forwards its click to a callback supplied by the caller.
 * SettingsScreen does the screen-level wiring, passing onBack, onOpenMore and onNavigate to the
 * bars, while SettingsItemRow draws every row the same way. The screen also looks up an
 * InboxHolder for the current session and collects its threads. No navigation happens here; each
 * callback decides what opening a sub-screen means.
 */
package app.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Devices
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hermes.messaging.InboxHolder
import app.theme.HermesTheme
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession

/**
 * The Settings root screen — top-level settings hub. Each row opens its
 * sub-screen through the matching callback.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onOpenAccount: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenFolders: () -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenBackup: () -> Unit,
    onOpenDevices: () -> Unit,
    onOpenLanguage: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenExtra: (() -> Unit)?,
    onOpenMore: (() -> Unit)?,
    onNavigate: ((Any?) -> Unit)?,
) {
    val context = LocalContext.current
    val session = HermesSession.current
    // Keyed on session, so a new session gets its own holder lookup. With no session, the holder
    // stays null.
    val holder = remember(session) { session?.let { InboxHolder.getOrCreate(context, it) } }
    // Starts as an empty list until the threads flow emits, and is null when there is no holder.
    val entries = holder?.threads?.collectAsState(emptyList())?.value
    // onNavigate goes to both bars and may be null. onOpenMore is given only to the top bar.
    Scaffold(
        topBar = {
            HermesTopBar(
                title = stringResource(R.string.settings_title),
                onBack = onBack,
                onMore = onOpenMore,
                onNavigate = onNavigate,
            )
        },
        bottomBar = { HermesBottomBar(onNavigate) },
        containerColor = HermesTheme.background,
    ) { innerPadding ->
        Column(Modifier.padding(innerPadding).verticalScroll(rememberScrollState())) {
            // Leaves an 8 dp gap between the top of the scroll area and the first row.
            Spacer(Modifier.height(8.dp))

            // The rows keep a fixed order: account, language, folders, notifications, privacy,
            // backup, devices, the optional extra row, then about.
            SettingsItemRow(
                icon = Icons.Outlined.Person,
                title = stringResource(R.string.set_account),
                onClick = onOpenAccount,
            )
            SettingsItemRow(
                icon = Icons.Outlined.Language,
                title = stringResource(R.string.set_language),
                onClick = onOpenLanguage,
            )
            SettingsItemRow(
                icon = Icons.Outlined.Folder,
                title = stringResource(R.string.set_folders),
                onClick = onOpenFolders,
            )
            SettingsItemRow(
                icon = Icons.Outlined.Notifications,
                title = stringResource(R.string.set_notifications),
                onClick = onOpenNotifications,
            )
            SettingsItemRow(
                icon = Icons.Outlined.Lock,
                title = stringResource(R.string.set_privacy),
                onClick = onOpenPrivacy,
            )
            SettingsItemRow(
                icon = Icons.Outlined.Restore,
                title = stringResource(R.string.settings_backup),
                onClick = onOpenBackup,
            )
            SettingsItemRow(
                icon = Icons.Outlined.Devices,
                title = stringResource(R.string.set_devices),
                onClick = onOpenDevices,
            )
            // The extra row is left out entirely when onOpenExtra is null. When it is shown, it
            // uses the same Info icon as About.
            onOpenExtra?.let {
                SettingsItemRow(
                    icon = Icons.Outlined.Info,
                    title = stringResource(R.string.set_extra),
                    onClick = it,
                )
            }
            // About is always the last row, whichever optional rows appear.
            SettingsItemRow(
                icon = Icons.Outlined.Info,
                title = stringResource(R.string.set_about),
                onClick = onOpenAbout,
            )
        }
    }
}

/**
 * Single row in the settings menu — a tinted icon tile and the title.
 */
@Composable
private fun SettingsItemRow(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the touch area includes the 16 by 12 dp padding and not
    // only the content.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tile puts the sky colour at 18% alpha behind the full-strength sky icon, with 10 dp
        // rounded corners.
        Box(
            Modifier
                .size(40.dp)
                .background(HermesTheme.sky.copy(alpha = 0.18f), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // There is no content description, because the title beside the icon names the row.
            Icon(icon, null, Modifier.size(22.dp), HermesTheme.sky)
        }
        // Weight 1 lets the title take all the width left after the 40 dp tile and the 14 dp gap.
        Text(
            title,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            color = HermesTheme.ink,
            modifier = Modifier.weight(1f),
        )
    }
}
