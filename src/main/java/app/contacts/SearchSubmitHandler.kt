/*
 * Function objects for the group dialog. Creating closes the dialog, copies and clears the member
 * selection, and then launches createGroup with the copy. Updating clears the editing marker and
 * launches updateGroup for the fixed groupId. Both pass status on to the launched call.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.hermes.messaging.Inbox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class GroupCreateHandler(
    val members: SnapshotStateList<String>,
    val scope: CoroutineScope,
    val dialogOpen: MutableState<Boolean>,
    val inbox: Inbox,
    val status: MutableState<String?>
) : (String, Int, Int) -> Unit {
    override operator fun invoke(name: String, colorIndex: Int, iconIndex: Int) {
        // Take the selection before the list is cleared.
        val selected = members.toList()
        dialogOpen.value = false
        // The launched coroutine gets the copied list, so clearing the live selection here does
        // not empty the group.
        members.clear()
        scope.launch { createGroup(inbox, name, colorIndex, iconIndex, selected, status) }
    }
}

private class GroupUpdateHandler(
    val scope: CoroutineScope,
    val editing: MutableState<String?>,
    val inbox: Inbox,
    val groupId: String,
    val status: MutableState<String?>
) : (String, Int, Int) -> Unit {
    override operator fun invoke(name: String, colorIndex: Int, iconIndex: Int) {
        // Setting editing to null ends edit mode before the update runs in the background.
        editing.value = null
        scope.launch { updateGroup(inbox, name, colorIndex, iconIndex, groupId, status) }
    }
}
