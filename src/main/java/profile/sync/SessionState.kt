/*
 * Holds profile-sync state for one session: the DAO, the subscription id, the tracked-pubkey set
 * and the launched jobs. start launches one relay watcher per connection plus the debounce loop on
 * the session scope. addPubkeys grows the tracked set, and the debounce loop collects it.
 */
package profile.sync

import app.contacts.RandomLambda
import app.delivery.MessageFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDao

class SessionState(
    val session: HermesSession,
    val inboxDao: InboxDao
) {
    @Volatile var subscriptionId: String? = null
    @Volatile var jobs: List<Job> = emptyList()
    val cache by lazy(RandomLambda(7))

    /**
     * Seeded with the session's own key.
     */
    val trackedPubkeys = MutableStateFlow(setOf(session.pubkeyHex))
    val trackedPubkeysFlow: StateFlow<Set<String>> = trackedPubkeys.asStateFlow()
    val profiles = MessageFlow(inboxDao.observeAllProfiles(), 5)

    fun addPubkeys(pubkeys: List<String>) {
        // Only 64-character hex keys are tracked
        val normalized = pubkeys.map { it.lowercase() }.filter { it.length == 64 }
        // When nothing is valid, the flow is not reassigned.
        if (normalized.isEmpty()) return
        val current = trackedPubkeys.value
        // Set union removes duplicates; adding only already-tracked keys yields an equal set,
        // which StateFlow does not re-emit.
        trackedPubkeys.value = current + normalized
    }

    fun start() {
        // A second call to start does nothing while jobs are held, so watchers are never launched
        // twice.
        if (jobs.isNotEmpty()) return
        // One profile watcher per relay connection
        jobs = session.relays.connections.map { connection ->
            session.scope.launch(Dispatchers.IO) { connection.watchRelay(this@SessionState) }
        } + session.scope.launch(Dispatchers.IO) { debounceProfiles() }
    }
}
