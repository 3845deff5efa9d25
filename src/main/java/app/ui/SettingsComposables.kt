/*
 * Builds the settings screen and the row composable used for its entries. SettingsScreen derives
 * two subtitles: a conversation count from the current session's inbox repository, and the last
 * sign-in handle stored in shared preferences. It then places SettingsList inside a Scaffold with
 * SettingsTopBar and MainBottomBar, passing the open callbacks straight through. SettingsItem
 * draws one clickable row with a tinted icon tile, a title and an optional subtitle.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import app.inbox.InboxRepositoryProvider
import app.theme.accentColor
import app.theme.backgroundColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession

/** One settings row: tinted icon tile, title and an optional subtitle. */
@Composable
internal fun SettingsItem(
    icon: ImageVector,
    title: String,
    subtitle: String?,
    showChevron: Boolean = false,
    onClick: () -> Unit,
) {
    // The tile is the accent color at 18% alpha, behind an icon tinted with the full-strength
    // accent.
    val tileColor = accentColor().copy(alpha = 0.18f)
    val iconTint = accentColor()
    val titleColor = primaryTextColor()
    // clickable comes before padding in the chain, so the whole padded row is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(tileColor, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription makes accessibility services skip the icon; the title text
            // carries the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = iconTint,
            )
        }
        // Weight 1f gives the text column all the width left after the 40dp tile and the 14dp gap.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = titleColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            // A null, empty or whitespace-only subtitle drops the second line instead of leaving a
            // blank one.
            if (subtitle != null && !subtitle.isBlank()) {
                Text(
                    text = subtitle,
                    color = secondaryTextColor(),
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/** Settings screen: the list of settings destinations inside a scaffold. */
@Composable
internal fun SettingsScreen(
    onBack: () -> Unit,
    onOpenAccount: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenFolders: () -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenBackup: () -> Unit,
    onOpenDevices: () -> Unit,
    onOpenLanguage: () -> Unit,
    onOpenAbout: () -> Unit,
    navigate: (NavigationEntry) -> Unit,
) {
    val context = LocalContext.current
    // The profile subtitle counts the conversations of the current session.
    val session = HermesSession.current
    // Keyed on session, so the repository is looked up again only when the session changes. With
    // no session it stays null and the count falls back to 0.
    val repository = remember(session) {
        if (session != null) InboxRepositoryProvider.instance.getOrCreate(context, session) else null
    }
    val conversations = repository?.conversations
    // Collection starts from an empty list, so the subtitle shows the no-contacts text until the
    // flow emits.
    val threadsState = conversations?.collectAsState(initial = emptyList())
    val threads = threadsState?.value ?: emptyList()
    val contactsCount = threads.size
    // Zero threads uses a dedicated string. Otherwise the count is formatted into the plural-style
    // string; for example, 3 threads gives profile_subtitle_contacts_n with 3.
    val profileSubtitle = if (contactsCount == 0) {
        stringResource(R.string.profile_subtitle_no_contacts)
    } else {
        stringResource(R.string.profile_subtitle_contacts_n, contactsCount)
    }
    // The account subtitle shows the last handle used to sign in, if any.
    val handle = context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
        .getString("last-signin-handle", null)
        ?.takeIf { it.isNotBlank() }
    // takeIf turns a blank stored handle into null, so accountSubtitle is null both when nothing
    // is stored and when only whitespace is stored.
    val accountSubtitle = handle?.let { stringResource(R.string.settings_account_subtitle_handle, it) }
    val background = backgroundColor()
    // The Scaffold's content padding goes to SettingsList together with both subtitles and the
    // destination callbacks.
    Scaffold(
        topBar = { SettingsTopBar(navigate, onBack) },
        bottomBar = { MainBottomBar(navigate) },
        containerColor = background,
    ) { padding ->
        SettingsList(
            padding,
            accountSubtitle,
            onOpenAccount,
            profileSubtitle,
            onOpenFolders,
            onOpenNotifications,
            onOpenPrivacy,
            onOpenLanguage,
            onOpenDevices,
            onOpenBackup,
            onOpenAbout,
        )
    }
}
