/*
 * Runs one of three thread-screen actions chosen by kind, casting its loosely typed fields to what
 * that action needs. The delete and group actions launch suspend work in the CoroutineScope passed
 * as target, so invoke returns before that work finishes. The reset action writes the compose
 * states directly and at once.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.inbox.InboxRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.verify.VerifyStore

/** Kind 0 deletes a thread, kind 1 starts a group from at least two selected entries, other kinds reset the verification state. */
class ThreadActionRunnable(
    val kind: Int,
    val threadStore: Any?,
    val target: Any?,
    val loading: MutableState<Any?>,
    val aux: Any?,
    val contextOrCallback: Any?,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // Loading is cleared right away, before the deletion coroutine is started.
                loading.value = null
                val deletion =
                    DeleteThreadCoroutine(
                        threadStore as InboxRepository?,
                        aux as String,
                        contextOrCallback as Context,
                    )
                (target as CoroutineScope).launch { deletion.run() }
            }

            1 -> {
                val selected = aux as SnapshotStateMap<*, *>
                // Keeps keys whose value is true: {a=true, b=false, c=true} gives [a, c]. A value
                // that is not a Boolean throws ClassCastException.
                val ids =
                    selected
                        .entries
                        .filter { (_, sel) -> sel as Boolean }
                        .map { it.key }
                // With fewer than two selected ids, or a null store, nothing is launched and
                // loading is left unchanged.
                if (ids.size >= 2) {
                    val store = threadStore as InboxRepository?
                    if (store != null) {
                        val submitter =
                            TrimmedTextSubmitter(store, ids, contextOrCallback as (String) -> Unit, loading)
                        (target as CoroutineScope).launch { submitter.run() }
                    }
                }
            }

            else -> {
                // In-flight verification is cleared first, then loading, the long counter and the
                // two other states are reset.
                VerifyStore.clearInFlight(contextOrCallback as Context)
                loading.value = null
                (target as MutableLongState).longValue = 0L
                (threadStore as MutableState<Any?>).value = null
                (aux as MutableState<Any?>).value = null
            }
        }
    }
}
