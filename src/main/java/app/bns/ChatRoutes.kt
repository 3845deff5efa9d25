package app.bns

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.contacts.ContactPickerScreen
import app.contacts.ContactScreen
import app.contacts.ContactsPickerScreen
import app.contacts.InboxScreen
import app.contacts.SessionScreen
import app.call.CallType
import app.common.resolveDisplayName
import app.contacts.ThreadScreen
import app.ui.AppTab
import app.hermes.messaging.InboxHolder
import app.hermes.messaging.recentCalls
import app.theme.HermesTheme
import st.silentmode.hermes.call.CallManager
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.net.BnsLinkOpener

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

/** chats/addrbook: the people tab, phone-book contacts found on Hermes; a match opens its chat. */
@Composable
fun AddressBookScreen(navController: NavHostController, explicitNav: (String) -> Unit) = ContactsPickerScreen(
    onOpenChat = { explicitNav(chatRoute(it)) },
    onInviteFriends = { explicitNav("chats/invite") },
    onOpenRecentCalls = { explicitNav("chats/recent-calls") },
    onOpenVerify = { explicitNav("verify") },
    onSelectTab = { explicitNav(AppTab.entries[it].route) },
)

/** chat/{peer}: one conversation. */
@Composable
fun ChatScreen(navController: NavHostController, entry: NavBackStackEntry) {
    val peer = entry.arguments?.getString("peer") ?: return
    val context = LocalContext.current
    ThreadScreen(
        conversationId = peer,
        onBack = { navController.popBackStack() },
        onOpenInfo = { navController.navigate("peer/" + Uri.encode(peer)) },
        onOpenLink = { BnsLinkOpener.open(context, it) },
        // The header's call buttons and a tap on a call row both call the peer; the call overlay asks for the
        // microphone (and camera) permission.
        onOpenCall = { CallManager.startOutgoingCall(context, peer, it) },
        onAction = { CallManager.startOutgoingCall(context, peer, it) },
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

/** chats/recent-calls: the last call with each peer, newest first; a tap opens the chat, the phone icon calls again. */
@Composable
fun RecentCallsScreen(navController: NavHostController) {
    val context = LocalContext.current
    val session = HermesSession.current ?: return
    val repo = remember(session) { InboxHolder.getOrCreate(context, session) }
    val calls by remember(repo) { repo.recentCalls() }.collectAsState(initial = emptyList())
    val contacts by repo.contacts.collectAsState(initial = emptyList())
    Column(Modifier.fillMaxSize().background(HermesTheme.background)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.Outlined.ArrowBack, contentDescription = "Back", tint = HermesTheme.ink)
            }
            Text("Recent calls", color = HermesTheme.ink, fontSize = 18.sp)
        }
        LazyColumn {
            items(calls, key = { it.eventId }) { call ->
                val contact = contacts.firstOrNull { it.pubkeyHex == call.peerPubkeyHex }
                Row(
                    Modifier.fillMaxWidth().clickable { navController.navigate(chatRoute(call.peerPubkeyHex)) }.padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(resolveDisplayName(call.peerPubkeyHex, null, contact?.displayName, contact?.phoneE164, null, null), color = HermesTheme.ink)
                        Text(call.text, color = HermesTheme.mut, fontSize = 12.sp)
                    }
                    IconButton(onClick = { CallManager.startOutgoingCall(context, call.peerPubkeyHex, CallType.AUDIO) }) {
                        Icon(Icons.Outlined.Call, contentDescription = "Call", tint = HermesTheme.ink)
                    }
                }
            }
        }
    }
}
