/*
 * Sets longPressed to true on each long press; nothing here resets it to false.
 */
package app.contacts

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.longPressCoroutine(
    longPressed: MutableState<Boolean>,
) {
    detectTapGestures(onLongPress = { longPressed.value = true })
}
