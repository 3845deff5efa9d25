/*
 * Dispatches on kind to apply one update to a single shared MutableState, so one class can back
 * many Compose callbacks. Most kinds cast the argument and store it. Some toggle the value or set
 * a constant, and kind 6 also adds a call participant. Kinds 25 and 26 write nothing; they emit
 * palette or icon list items bound to the state.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.contacts.ContactRowContent
import app.hermes.messaging.Folder
import st.silentmode.hermes.call.CallManager

/**
 * Callback that writes the value it receives into [state]; [kind] selects which update is applied.
 */
internal class StateUpdater(private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> state.value = o as Boolean
            1 -> state.value = o as Boolean
            2 -> state.value = o as String
            3 -> state.value = o as String
            4 -> state.value = o as String
            5 -> state.value = o as Boolean
            6 -> {
                state.value = false
                CallManager.addParticipant(o as String)
            }
            // Toggles ignore the argument, and the state must already hold a Boolean or the cast
            // throws.
            7 -> state.value = !(state.value as Boolean)
            8 -> state.value = !(state.value as Boolean)
            9 -> state.value = true
            // The nullable cast lets a null argument clear the stored Long.
            10 -> state.value = o as Long?
            11 -> state.value = (o as Folder)
            12 -> state.value = o as String
            13 -> state.value = o as Int
            14 -> state.value = o as Int
            15 -> state.value = o as String
            // Because as binds tighter than +, this appends the argument to the stored string; for
            // example "ab" and "c" give "abc".
            16 -> state.value = (state.value as String) + o as String
            17 -> state.value = o as String
            18 -> state.value = null
            // Keeps the first 80 characters; shorter strings pass through unchanged.
            19 -> state.value = (o as String).take(80)
            20 -> state.value = (o as String)
            21 -> state.value = o as String
            22 -> state.value = o as String
            23 -> state.value = o as String
            24 -> state.value = o as String
            25 -> {
                val ctx = o as LazyListScope
                ctx.items(IconLibrary.palette.size) { i: Int -> ContactRowContent.ContactAvatar.PLACEHOLDER_PALETTE.item(state, i = i) }
            }
            26 -> {
                val ctx = o as LazyListScope
                ctx.items(IconLibrary.icons.size) { i: Int -> ContactRowContent.ContactAvatar.PLACEHOLDER_ICONS.item(state, i = i) }
            }
            27 -> state.value = o as String
            28 -> state.value = o as String
            else -> state.value = o as String
        }
    }
}
