package app.ui

import androidx.compose.runtime.MutableState

/** Writes each received value into a state; kinds above 17 keep only the first six digits of the text. */
class StateSetterLambda<T>(
    private val state: MutableState<T>,
    private val kind: Int,
) : (T) -> Unit {
    override fun invoke(v: T) {
        // Kinds 0..17 store the value as is; other kinds assume both the value and the state hold
        // String, and anything else throws ClassCastException.
        when (kind) {
            in 0..17 -> state.value = v
            else -> {
                // For example "12-34 56x7" becomes "123456".
                val digits = (v as String).filter { it.isDigit() }.take(6)
                @Suppress("UNCHECKED_CAST")
                (state as MutableState<String>).value = digits
            }
        }
    }
}
