/*
 * Builds two Compose Scaffold bodies, each returned as a lambda that takes the Scaffold's inner
 * padding, so all state is owned by the caller and passed in. The conversation body stacks an
 * optional peer banner, a message list and a draft row. Typing writes into the shared draft state,
 * and the send button hands that same state to the controller. The contact card body is a
 * scrolling, centred column: avatar and name come first, then sections chosen by isGroup and by
 * which optional inputs are present.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.VerifiedIcon
import app.contacts.dismissPeerNotice
import app.contacts.loadPeerNotice
import app.contacts.loadPeerRedirect
import app.inbox.ConversationController
import app.inbox.GroupInfo
import app.profile.PeerProfile
import app.ui.components.Avatar
import app.ui.theme.HermesColors
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.ContactEntity

// Scaffold body of a conversation: peer banners, the message list and the draft row.
fun conversationContent(
    isGroup: Boolean,
    peer: String,
    onOpenPeer: (String) -> Unit,
    context: Context,
    listState: LazyListState,
    messages: List<*>,
    selection: MutableState<*>,
    controller: ConversationController,
    draft: MutableState<String>,
): @Composable (PaddingValues) -> Unit = { inner ->
    Column(modifier = Modifier.fillMaxSize().padding(inner).imePadding()) {
        // Banners apply only to one-to-one chats, so groups never load a notice or redirect.
        if (!isGroup) {
            // Bumped after a notice is dismissed so that it is loaded again.
            val refresh = remember { mutableStateOf(0) }
            // Keyed on peer and the counter, so the notice loads on first composition, when the
            // peer changes and after each dismiss, not on every recomposition.
            val notice = remember(peer, refresh.value) { loadPeerNotice(context, peer) }
            // Keyed only on peer, so a dismiss does not reload the redirect.
            val redirect = remember(peer) { loadPeerRedirect(context, peer) }
            // A redirect wins: while one exists, no notice banner is shown, even an undismissed
            // one.
            if (redirect != null) {
                PeerRedirectBanner(redirect) { onOpenPeer(redirect) }
            } else if (notice != null && !notice.dismissed) {
                PeerNoticeBanner(notice.title, notice.message, notice.detail) {
                    // The dismissal is stored before the counter changes, so the reload it
                    // triggers runs after the dismiss call has returned.
                    dismissPeerNotice(context, peer)
                    refresh.value++
                }
            }
        }
        // weight(1f) gives the list all height left between the banners and the draft row, which
        // keeps the row pinned at the bottom; imePadding on the column lifts both above the
        // keyboard.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            messageItems(messages, selection)
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every keystroke replaces draft.value, so the field and the send handler share one
            // piece of text.
            OutlinedTextField(
                value = draft.value,
                onValueChange = { draft.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Message") },
                shape = RoundedCornerShape(16),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = HermesColors.accent,
                    unfocusedBorderColor = HermesColors.textMuted,
                    focusedTextColor = HermesColors.text,
                    unfocusedTextColor = HermesColors.text,
                    cursorColor = HermesColors.accent,
                ),
            )
            // The controller gets the MutableState holder itself rather than a copy of its text.
            IconButton(
                onClick = { controller.send(peer, draft) },
                modifier = Modifier.padding(start = 8.dp),
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send")
            }
        }
    }
}

// Scaffold body of a contact or group profile.
fun contactCardContent(
    name: String,
    profile: PeerProfile?,
    isGroup: Boolean,
    entity: ContactEntity?,
    link: String?,
    group: GroupInfo?,
    context: Context,
    peerId: String,
    session: HermesSession,
): @Composable (PaddingValues) -> Unit = { inner ->
    Column(
        modifier = Modifier.fillMaxSize().padding(inner)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With no profile, a null avatar URL is passed on to Avatar.
        Avatar(name, profile?.avatarUrl, 112.dp)
        Text(
            text = name,
            color = HermesColors.text,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // The verified phone row needs four things: a non-group contact, a stored entity, the
        // verifiedByAtt flag, and a phone that is neither null nor blank.
        if (!isGroup && entity != null && entity.verifiedByAtt && !entity.phoneE164.isNullOrBlank()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    VerifiedIcon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = HermesColors.verified,
                )
                // The isNullOrBlank check above lets phoneE164 be used here as a non-null String.
                Text(text = entity.phoneE164, color = HermesColors.textMuted, fontSize = 13.sp)
            }
        }
        // Copied into a local so the null check below smart-casts it for Text.
        val about = profile?.about
        if (!isGroup && !about.isNullOrBlank()) {
            ProfileSection { Text(about) }
        }
        // Only null is tested here, so an empty link string still shows the row.
        if (!isGroup && link != null) {
            ProfileSection { ProfileLinkRow(context, link, peerId) }
        }
        // A group with zero members, or with no GroupInfo, shows no member section.
        if (isGroup && group != null && group.members.isNotEmpty()) {
            ProfileSection { GroupMemberList(group, session) }
        }
        // spacedBy adds 14dp before this spacer, so the content ends 22dp below the last section.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
