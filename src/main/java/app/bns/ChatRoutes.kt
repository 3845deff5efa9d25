package app.bns

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.contacts.ContactPickerScreen
import app.contacts.ContactScreen
import app.contacts.ContactsPickerScreen
import app.contacts.InboxScreen
import app.contacts.SessionScreen
import app.contacts.ThreadScreen
import app.ui.AppTab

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
    // "Invite friends" and "Recent calls" wait for the chats/invite and chats/recent-calls screens.
    onInviteFriends = {},
    onOpenRecentCalls = {},
    onOpenVerify = { explicitNav("verify") },
    onSelectTab = { explicitNav(AppTab.entries[it].route) },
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
    // "Create group" and "Invite" wait for the chats/new-group and chats/invite screens; null hides them.
    onCreateGroup = null,
    onInvite = null,
)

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
