package app.bns

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.contacts.ContactPickerScreen
import app.contacts.ContactScreen
import app.contacts.InboxScreen
import app.contacts.SessionScreen
import app.contacts.ThreadScreen
import app.hermes.messaging.InboxHolder
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

/** The route of one thread (peer key or group thread id). */
internal fun chatRoute(threadId: String) = "chat/" + Uri.encode(threadId)

/** chats: the chat list; tab 1 is the people tab (address book). */
@Composable
fun ChatsScreen(navController: NavHostController, explicitNav: (String) -> Unit) = InboxScreen(
    onOpenChat = { explicitNav(chatRoute(it)) },
    onOpenVerify = { explicitNav("verify") },
    onNewChat = { explicitNav("chats/new") },
    onSelectTab = { if (it == 1) explicitNav("chats/addrbook") },
)

/** chat/{peer}: one conversation. */
@Composable
fun ChatScreen(navController: NavHostController, entry: NavBackStackEntry) {
    val peer = entry.arguments?.getString("peer") ?: return
    ThreadScreen(
        conversationId = peer,
        onBack = { navController.popBackStack() },
        onOpenInfo = { navController.navigate("peer/" + Uri.encode(peer)) },
        onOpenLink = {},
        // The call buttons wait for the calls issue (CallManager).
        onOpenCall = {},
        onAction = {},
    )
}

/** chats/new: pick a known contact, or paste a hex key or npub; the chat replaces this screen. */
@Composable
fun NewChatScreen(navController: NavHostController) = ContactPickerScreen(
    onOpen = { navController.navigate(chatRoute(it)) { popUpTo("chats/new") { inclusive = true } } },
    onBack = { navController.popBackStack() },
    onCreateGroup = { navController.navigate("chats/new-group?preselect=" + Uri.encode(it.joinToString(","))) },
    onInvite = { navController.navigate("chats/invite") },
)

/**
 * chats/new-group?preselect= and chats/new-channel: the contact picker with the preselected keys checked;
 * "Create group" makes the group with us as its admin (a channel: we are its owner, the only one who
 * posts) and opens its thread in place of the chat list's sub-screens.
 */
@Composable
fun NewGroupScreen(navController: NavHostController, entry: NavBackStackEntry?, isChannel: Boolean = false) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The new thread opens from the composition, on the main thread, once the group is stored.
    var created by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(created) { created?.let { navController.navigate(chatRoute(it)) { popUpTo("chats") } } }
    ContactPickerScreen(
        onOpen = { navController.navigate(chatRoute(it)) },
        onBack = { navController.popBackStack() },
        onCreateGroup = { members ->
            HermesSession.current?.let { session ->
                scope.launch {
                    val threadId = InboxHolder.getOrCreate(ctx, session).createGroup(members, null)
                    ctx.getSharedPreferences("hermes_group_admin_v1", 0).edit().putBoolean(threadId, true).apply()
                    if (isChannel) ctx.getSharedPreferences("hermes_channels", 0).edit().putString(threadId, session.pubkeyHex.lowercase()).apply()
                    created = threadId
                }
            }
        },
        preselect = entry?.arguments?.getString("preselect")?.split(",")?.map { it.trim() }?.filter { it.length == 64 } ?: emptyList(),
    )
}

/** chats/invite: shares our key as a `nostr:` link through the system share sheet, then goes back. */
@Composable
fun InviteScreen(navController: NavHostController) {
    val ctx = LocalContext.current
    LaunchedEffect(Unit) {
        HermesSession.current?.let {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "nostr:" + it.npub)
            ctx.startActivity(Intent.createChooser(send, "Invite"))
        }
        navController.popBackStack()
    }
}

/** peer/{peer}: the contact's names (kept as the local alias), key and mute switch. */
@Composable
fun PeerInfoScreen(navController: NavHostController, entry: NavBackStackEntry) {
    val peer = entry.arguments?.getString("peer") ?: return
    ContactScreen(peer, onBack = { navController.popBackStack() })
}

/** contact/edit/{peer}: the same form, where the contact's name is edited. */
@Composable
fun EditContactScreen(navController: NavHostController, entry: NavBackStackEntry) = PeerInfoScreen(navController, entry)

/** settings/folders: create, edit and delete chat folders. */
@Composable
fun FolderSettingsScreen(navController: NavHostController) = SessionScreen(onBack = { navController.popBackStack() })
