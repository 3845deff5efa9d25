/*
 * Fills a top app bar row with call buttons and an overflow menu, set up either for a one-to-one
 * conversation or a group chat depending on isChat. Most menu items do not act on their own. They
 * close the local menu and set one of the caller-owned boolean states, which the caller observes.
 * Only the mute item and the items that call onBack or onInfo act straight away. The mute flag is
 * stored in a private shared-preferences file keyed by the conversation name.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.model.PeerInfo
import app.theme.menuContainerColor
import st.silentmode.hermes.identity.HermesSession

/**
 * Every caller-owned flag is only ever set to true here, so resetting menu, chatSession, onCall,
 * onVideoCall and getActivityItem is up to the caller.
 */
@Composable
internal fun RowScope.TopBarContent(
    isChat: Boolean,
    context: Context,
    name: String,
    showMsgReq: Boolean,
    peerInfo: PeerInfo?,
    onBack: () -> Unit,
    onInfo: (String) -> Unit,
    menu: MutableState<Boolean>,
    chatSession: MutableState<Boolean>,
    onCall: MutableState<Boolean>,
    onVideoCall: MutableState<Boolean>,
    getActivityItem: MutableState<Boolean>,
) {
    // When isChat is true and showMsgReq is also true, no call button is drawn at all, only the
    // overflow menu.
    if (!isChat) {
        // One-to-one conversation: two call buttons for this peer.
        IconButton(onClick = { startCall(context, name) }, content = TopBarIcons.directFirstIcon)
        IconButton(onClick = { startVideoCall(context, name) }, content = TopBarIcons.directSecondIcon)
    } else if (!showMsgReq) {
        // Group call button, enabled only when the group has members other
        // than the current account (64-char hex pubkeys).
        val myPubkeyHex = HermesSession.current?.pubkeyHex
        // Keyed on the participant list and the own pubkey, so the filter reruns only when either
        // changes. For example, the participants [own key in upper case, another 64-char key,
        // "bob"] leave one member, because "bob" fails the length check and the own key matches
        // case-insensitively.
        val currentMembers = remember(peerInfo?.participants, myPubkeyHex) {
            if (peerInfo != null) {
                peerInfo.participants.filter { p ->
                    p.length == 64 && !p.equals(myPubkeyHex, ignoreCase = true)
                }
            } else emptyList()
        }
        // With no remaining members, the button is disabled, but StartGroupCallAction is still
        // built with the false flag and the empty list.
        val canTransfer = currentMembers.isNotEmpty()
        IconButton(
            onClick = StartGroupCallAction(canTransfer, context, currentMembers),
            enabled = canTransfer,
            content = { ParticipantButtonContent(canTransfer) },
        )
    }
    // This open state is local to the composable and separate from the caller's menu flag, which
    // the first group item sets.
    val menuState = remember { mutableStateOf(false) }
    IconButton(
        onClick = { menuState.value = true },
        content = TopBarIcons.menuIcon,
    )
    val menuExpanded = menuState.value
    // Re-read the mute flag whenever the menu opens or closes.
    val isMuted = remember(menuExpanded, name) {
        val menuData = context.applicationContext
            .getSharedPreferences("hermes-mute", Context.MODE_PRIVATE)
        // A name with no stored entry counts as not muted.
        menuData.getBoolean(name, false)
    }
    DropdownMenu(
        expanded = menuState.value,
        onDismissRequest = { menuState.value = false },
        containerColor = menuContainerColor(),
    ) {
        // The toggle uses the isMuted value read at composition. Closing the menu then changes
        // menuExpanded, which rereads the stored flag so the label follows the new value.
        DropdownMenuItem(
            text = { MuteItemText(isMuted) },
            onClick = {
                setMuted(context, name, !isMuted)
                menuState.value = false
            },
        )
        // Each item below sets menuState to false before acting, so the dropdown closes and the
        // mute flag is reread on the next composition.
        if (isChat) {
            DropdownMenuItem(
                text = TopBarIcons.groupFirstItem,
                onClick = {
                    menuState.value = false
                    menu.value = true
                },
            )
            DropdownMenuItem(
                text = TopBarIcons.groupSecondItem,
                onClick = {
                    menuState.value = false
                    onBack()
                },
            )
            DropdownMenuItem(
                text = TopBarIcons.groupThirdItem,
                onClick = {
                    menuState.value = false
                    chatSession.value = true
                },
            )
            DropdownMenuItem(
                text = TopBarIcons.groupFourthItem,
                onClick = {
                    menuState.value = false
                    onCall.value = true
                },
            )
        } else {
            // Only this direct-conversation item passes the name outward, through onInfo.
            DropdownMenuItem(
                text = TopBarIcons.directFirstItem,
                onClick = {
                    menuState.value = false
                    onInfo(name)
                },
            )
            DropdownMenuItem(
                text = TopBarIcons.directSecondItem,
                onClick = {
                    menuState.value = false
                    chatSession.value = true
                },
            )
            DropdownMenuItem(
                text = TopBarIcons.directThirdItem,
                onClick = {
                    menuState.value = false
                    onVideoCall.value = true
                },
            )
            DropdownMenuItem(
                text = TopBarIcons.directFourthItem,
                onClick = {
                    menuState.value = false
                    getActivityItem.value = true
                },
            )
        }
    }
}
