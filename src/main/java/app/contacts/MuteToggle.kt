package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState

/** Mute toggle persisted under the `hermes-mute` prefs key. Kinds 0 and 1 first close their
 *  dialog state; any other kind bumps a counter state after saving. */
@Suppress("UNCHECKED_CAST")
class MuteToggle(val context: Context, val threadId: String, val muted: Boolean, val state: MutableState<Int>, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Kinds 0 and 1 require state to hold a Boolean; the unchecked cast is not checked until
        // the value is written.
        var muted = when (kind) {
            0 -> {
                (state as MutableState<Boolean>).value = false
                !muted
            }
            1 -> {
                (state as MutableState<Boolean>).value = false
                !muted
            }
            else -> {
                val z = !muted
                context.applicationContext.getSharedPreferences("hermes-mute", Context.MODE_PRIVATE).edit().putBoolean(threadId, z).apply()
                state.value++
                return
            }
        }
        context.applicationContext.getSharedPreferences("hermes-mute", Context.MODE_PRIVATE).edit().putBoolean(threadId, muted).apply()
    }
}
