/*
 * Turns a selection map into a group admin update: on each call it collects the keys marked true
 * and, when there are at least `minimum` of them and a repository exists, runs a GroupAdminUpdate
 * with them in a coroutine on the given scope.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.hermes.messaging.AliasRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

class SelectedContactsLauncher(
    private val selection: SnapshotStateMap<String, Boolean>,
    private val minimum: Int,
    private val repo: AliasRepository?,
    private val scope: CoroutineScope,
    private val query: String,
    private val onOpenChat: (String) -> Unit,
    private val context: Context,
    private val showVerify: Boolean,
    private val session: HermesSession?,
    private val labels: MutableState<Map<String, String>>,
    private val peers: List<String>,
) : () -> Unit {
    override fun invoke() {
        // Keys mapped to false count as unselected; the list is a snapshot taken at call time.
        val selected = selection.filterValues { it }.keys.toList()
        // With a minimum of 2 and one selected key the call returns without doing anything or
        // giving feedback; a null repository is ignored the same way.
        if (selected.size >= minimum) {
            val r = repo
            if (r != null) {
                scope.launch {
                    GroupAdminUpdate(
                        selected, query, onOpenChat, r, context, showVerify, session, labels, peers,
                    ).run()
                }
            }
        }
    }
}
