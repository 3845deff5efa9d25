/*
 * Wires the settings routes to their screens and holds the small helpers they share: a page
 * scaffold, a heading style, and typed reads from the hermes.settings preference file. Each screen
 * seeds its MutableStates from stored preferences once, then hands them to option rows or action
 * objects that change them. The hub navigates through explicitNav; the other pages use
 * navController directly.
 */
package app.bns

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import app.contacts.LogoutAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.contacts.AccountScreenContent
import app.contacts.HermesScreens
import app.contacts.HermesTopBar
import app.contacts.PrivacySettingsContent
import app.contacts.RelayScreen
import app.contacts.TopBarWithBack
import app.poll.support.NotificationLevel
import app.privacy.LastSeenAudience
import app.privacy.PhoneVisibility
import app.privacy.PhotoAudience
import app.theme.HermesTheme
import app.ui.ActionInvoker2
import app.ui.PrivacyRadioRow
import app.ui.profileScreen
import prefs.getPushMode
import push.PushDistributor
import st.silentmode.hermes.R

/** Settings hub; the extra row opens the relays, the more button the diagnostics. */
@Composable
fun SettingsScreen(navController: NavHostController, explicitNav: (String) -> Unit) = app.contacts.SettingsScreen(
    onBack = { navController.popBackStack() },
    onOpenAccount = { explicitNav("settings/account") },
    onOpenPrivacy = { explicitNav("settings/privacy") },
    onOpenFolders = { explicitNav("settings/folders") },
    onOpenNotifications = { explicitNav("settings/notifications") },
    onOpenBackup = { explicitNav("settings/backup") },
    onOpenDevices = { explicitNav("settings/devices") },
    onOpenLanguage = { explicitNav("settings/language") },
    onOpenAbout = { explicitNav("settings/about") },
    onOpenExtra = { explicitNav("settings/relays") },
    onOpenMore = { explicitNav("settings/diagnostics") },
    onNavigate = { explicitNav(it as String) },
)

/** Own profile: name, handle, about and avatar, published as kind 0. */
@Composable
fun ProfileScreen(navController: NavHostController, explicitNav: (String) -> Unit) = profileScreen(
    onOpenVerify = { explicitNav("verify") },
    onSelectTab = { explicitNav(it.route) },
    onKeysConfirmed = {},
    onOpenPrivacy = { explicitNav("settings/privacy") },
)

/** A settings page: top bar with [title] and a scrolling column. */
@Composable
private fun SettingsPage(navController: NavHostController, title: String, content: @Composable () -> Unit) {
    // The scroll comes before the 16dp padding, so the padding scrolls along with the content.
    Scaffold(topBar = { HermesTopBar(title, { navController.popBackStack() }, null, null) }, containerColor = HermesTheme.background) { inner ->
        Column(
            Modifier.fillMaxSize().padding(inner).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) { content() }
    }
}

@Composable
private fun Heading(text: String) = Text(text, color = HermesTheme.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)

/**
 * PrivacySettingsWriter writes this same file for its codes 1 to 9, so reads here see those
 * choices.
 */
private fun Context.settings() = getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)

/**
 * Maps the stored name back to its enum constant. A missing key, or a name no longer among the
 * enum's values, gives default; for example, an unknown name for the phone setting reads as
 * EVERYONE.
 */
private inline fun <reified E : Enum<E>> Context.choice(key: String, default: E): E =
    settings().getString(key, null)?.let { name -> enumValues<E>().firstOrNull { it.name == name } } ?: default

@Composable
fun AccountSettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Defaults to on when the key has never been stored.
    val autoDownload = remember { mutableStateOf(context.settings().getBoolean("auto-download-media", true)) }
    // Holds at most one entry: the last sign-in handle, or an empty list when none is stored.
    val handles = remember { mutableStateOf(listOfNotNull(context.settings().getString("last-signin-handle", null))) }
    SettingsPage(navController, stringResource(R.string.set_account)) {
        // AccountScreenContent has two overloads told apart by argument order; each result is
        // called at once here.
        AccountScreenContent(context, autoDownload)()
        AccountScreenContent(handles, context)()
        val busy = remember { mutableStateOf(false) }
        // LogoutAction gets the busy state and kind 2. When it finishes, the whole stack is
        // cleared and splash decides where to go next.
        TextButton(onClick = LogoutAction(context, { navController.navigate("splash") { popUpTo(0) { inclusive = true } } }, busy, 2)) {
            Text(stringResource(R.string.sign_out), color = HermesTheme.err)
        }
    }
}

@Composable
fun PrivacySettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Each state starts from the stored choice, or from EVERYONE when nothing valid is stored.
    val phone = remember { mutableStateOf(context.choice("privacy-phone-visibility", PhoneVisibility.EVERYONE)) }
    val photo = remember { mutableStateOf(context.choice("privacy-photo-audience", PhotoAudience.EVERYONE)) }
    val lastSeen = remember { mutableStateOf(context.choice("privacy-last-seen", LastSeenAudience.EVERYONE)) }
    // Read receipts default to on.
    val receipts = remember { mutableStateOf(context.settings().getBoolean("privacy-send-receipts", true)) }
    SettingsPage(navController, stringResource(R.string.set_privacy)) {
        Heading(stringResource(R.string.privacy_phone))
        // Each options helper returns a function taking a Boolean; every one is called here with
        // true.
        PrivacySettingsContent.phoneVisibilityOptions(context, phone)(true)
        Heading(stringResource(R.string.privacy_photo))
        PrivacySettingsContent.photoAudienceOptions(context, photo)(true)
        Heading(stringResource(R.string.privacy_last_seen))
        PrivacySettingsContent.lastSeenOptions(context, lastSeen)(true)
        Heading(stringResource(R.string.privacy_receipts))
        PrivacySettingsContent.readReceiptOptions(context, receipts)(true)
    }
}

/** Message preview switch ([CallbackHandler] kind 7), the push page and the system's notification page. */
@Composable
fun NotificationSettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    // The handler is remembered per context, so recomposition does not build a new one.
    val preview = remember { mutableStateOf(context.settings().getBoolean("show-notification-preview", true)) }
    val onPreview = remember(context) { CallbackHandler(7, context, preview) }
    SettingsPage(navController, stringResource(R.string.set_notifications)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.notifications_preview), Modifier.weight(1f), color = HermesTheme.ink)
            // The switch shows preview.value, so it moves only when the handler writes that state.
            Switch(checked = preview.value, onCheckedChange = { onPreview(it) })
        }
        TextButton(onClick = { navController.navigate("settings/push") }) { Text(stringResource(R.string.set_push)) }
        TextButton(onClick = { navController.navigate("settings/system") }) { Text(stringResource(R.string.set_system)) }
    }
}

/** Push mode Off / Fallback / Primary and the UnifiedPush distributor. */
@Composable
fun PushSettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Starts from the stored push mode; notificationSettings below receives this state to show and
    // change the mode.
    val level = remember { mutableStateOf<NotificationLevel>(context.getPushMode()) }
    // Read once. A distributor installed while the page is open does not appear until the page is
    // recreated.
    val distributors = remember { PushDistributor.installed(context) }
    val chosen = remember { mutableStateOf(PushDistributor.chosen(context)) }
    Scaffold(
        topBar = { HermesTopBar(stringResource(R.string.set_push), { navController.popBackStack() }, null, null) },
        bottomBar = {
            Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
                Heading(stringResource(R.string.push_distributor))
                // With no distributor installed, only this note is shown and the none row is left
                // out as well.
                if (distributors.isEmpty()) Text(stringResource(R.string.push_no_distributor), color = HermesTheme.mut, fontSize = 12.sp)
                distributors.forEach { d ->
                    PrivacyRadioRow(d.label, d.packageName, chosen.value == d.packageName) {
                        PushDistributor.register(context, d.packageName)
                        chosen.value = d.packageName
                    }
                }
                // Unregisters and clears the choice; this row is offered only when at least one
                // distributor is installed.
                if (distributors.isNotEmpty()) PrivacyRadioRow(stringResource(R.string.push_distributor_none), null, chosen.value == null) {
                    PushDistributor.unregister(context)
                    chosen.value = null
                }
            }
        },
        containerColor = HermesTheme.background,
        content = PrivacySettingsContent.notificationSettings(context, level),
    )
}

/** Linked devices: this device (renamable) and the others of the identity. */
@Composable
fun DeviceSettingsScreen(navController: NavHostController) = HermesScreens.profileScreen(onBack = { navController.popBackStack() })

@Composable
fun RelaySettingsScreen(navController: NavHostController) = RelayScreen(onBack = { navController.popBackStack() })

@Composable
fun DiagnosticsScreen(navController: NavHostController) = TopBarWithBack(onBack = { navController.popBackStack() })

/** Opens the system's notification and language pages ([ActionInvoker2] kinds 5 and 4). */
@Composable
fun SystemSettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    SettingsPage(navController, stringResource(R.string.set_system)) {
        // ActionInvoker2 kind 5 here and kind 4 below. The padding comes after clickable, so the
        // padded area also takes taps.
        Text(stringResource(R.string.system_notifications), Modifier.fillMaxWidth().clickable(onClick = ActionInvoker2(context, 5)).padding(vertical = 12.dp), color = HermesTheme.ink)
        Text(stringResource(R.string.language_open_system_settings), Modifier.fillMaxWidth().clickable(onClick = ActionInvoker2(context, 4)).padding(vertical = 12.dp), color = HermesTheme.ink)
    }
}
