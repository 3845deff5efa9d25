/*
 * Waits for taps in the given pointer scope and sets the shared flag to false on each tap.
 */
package app.contacts

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun CollectFlowCoroutine(scope: PointerInputScope, state: MutableState<Boolean>) {
    scope.detectTapGestures(onTap = { state.value = false })
}
