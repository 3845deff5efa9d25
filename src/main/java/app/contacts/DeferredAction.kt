/*
 * Packages one of several deferred UI callbacks as a no-argument function object, so one class can
 * serve as the click handler for different screens. The primary constructor stores four untyped
 * slots. The secondary constructors put typed arguments into those slots and fix kind. invoke
 * casts the slots back according to kind, so a slot holding the wrong type for its kind fails with
 * ClassCastException when the action is invoked, not when it is built.
 */
package app.contacts

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import hermes.core.RelayListResolver
import app.hermes.messaging.ThreadSummary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class DeferredAction(
    val payload: Any?,
    val state: Any?,
    val target: Any?,
    val kind: Int
) : () -> Unit {

    /**
     * Arguments arrive in a different order than the primary constructor, so target and payload
     * are swapped into place; kind stays caller-chosen.
     */
    constructor(target: Any?, payload: String, state: MutableState<*>, kind: Int) : this(payload, state, target, kind)

    constructor(state: PhoneGroup?, target: (PhoneGroup, String) -> Unit, payload: String) : this(payload, state, target, 4)

    constructor(payload: (List<*>) -> Unit, target: ThreadSummary?, state: MutableState<Boolean>) : this(payload, state, target, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                (state as MutableState<Any?>).value = null
                (target as MutableState<String?>).value = payload as String
            }
            1 -> {
                val ctx = target as Context
                val phone = payload as String
                val m = RelayListResolver.lookup(ctx, phone)
                // Only a found record is acknowledged, yet the counter below is bumped even when
                // lookup returns null, so observers of it recompose either way.
                if (m != null) {
                    val prefs = ctx.getSharedPreferences("hermes.identity-change", Context.MODE_PRIVATE)
                    val json = JSONObject()
                        .put("old", m.oldPubkeyHex)
                        .put("phone", m.phoneE164)
                        .put("detected_at", m.detectedAt)
                        .put("ack", true)
                    // Stored under the lower-cased phone, so spellings that differ only in case
                    // share one entry; apply writes asynchronously.
                    prefs.edit()
                        .putString(phone.lowercase(), json.toString())
                        .apply()
                }
                val counter = state as MutableState<Int>
                counter.value = counter.value + 1
            }
            2 -> {
                val ids = state as List<*>
                (payload as CoroutineScope).launch(block = ScrollTask(ids, target as LazyListState, null))
            }
            3 -> {
                (state as MutableState<Boolean>).value = false
                val thread = target as ThreadSummary?
                val parts = thread?.participants ?: emptyList<Any?>()
                (payload as (List<*>) -> Unit).invoke(parts)
            }
            4 -> {
                val group = state as PhoneGroup?
                if (group != null) {
                    (target as (PhoneGroup, String) -> Unit).invoke(group, payload as String)
                }
            }
            else -> {
                (target as () -> Unit).invoke()
                (state as MutableState<String>).value = payload as String
            }
        }
    }
}
