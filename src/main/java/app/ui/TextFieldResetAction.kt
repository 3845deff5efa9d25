package app.ui

import androidx.compose.runtime.MutableState

/** Stores the typed text and clears the error shown for the field. */
internal class TextFieldResetAction(
    private val target: MutableState<String?>,
    private val error: MutableState<String?>,
    private val mode: Int,
) : (String) -> Unit {
    /**
     * Both mode branches store the text and clear the error identically, so any mode value gives
     * the same result.
     */
    override fun invoke(it: String) {
        when (mode) {
            0 -> {
                target.value = it
                error.value = null
            }
            else -> {
                target.value = it
                error.value = null
            }
        }
    }
}
