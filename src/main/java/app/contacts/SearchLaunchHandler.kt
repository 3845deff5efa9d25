/*
 * Function objects that take a name, color index and icon index. Each closes its dialog first,
 * then launches creation of a circle or list in the given scope, so the dialog is gone before the
 * create call finishes.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import app.hermes.messaging.Inbox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class CircleCreateHandler(
    val scope: CoroutineScope,
    val dialogOpen: MutableState<Boolean>,
    val inbox: Inbox
) : (String, Int, Int) -> Unit {
    override operator fun invoke(name: String, colorIndex: Int, iconIndex: Int) {
        dialogOpen.value = false
        scope.launch { createCircle(inbox, name, colorIndex, iconIndex) }
    }
}

private class ListCreateHandler(
    val scope: CoroutineScope,
    val dialogOpen: MutableState<Boolean>,
    val inbox: Inbox
) : (String, Int, Int) -> Unit {
    override operator fun invoke(name: String, colorIndex: Int, iconIndex: Int) {
        dialogOpen.value = false
        scope.launch { createList(inbox, name, colorIndex, iconIndex) }
    }
}
