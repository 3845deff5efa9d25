/*
 * Mirrors focus into `visibleState`; when focus is lost with `dismissOnHide` set, it calls
 * `onDismiss` and then puts `setOnPending` into `modeHolder`.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class StateChangeHandler(
    private val visibleState: MutableState<Boolean>,
    private val dismissOnHide: Boolean,
    private val onDismiss: () -> Unit,
    private val setOnPending: String,
    private val modeHolder: MutableState<String>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        // The old value is read before it is overwritten, so only a focused-to-unfocused change
        // triggers dismissal.
        val alreadyVis = visibleState.value
        visibleState.value = state.isFocused

        if (alreadyVis && !state.isFocused && dismissOnHide) {
            onDismiss()
            modeHolder.value = setOnPending
        }
    }
}
