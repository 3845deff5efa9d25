/*
 * Keeps a single SessionState per process: obtain builds and starts it on first use, and stop
 * tears it down so a later obtain builds a fresh one.
 */
package profile.sync

import android.content.Context
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDatabase

object SessionStateFactory {

    @Volatile
    private var activeSync: SessionState? = null

    fun obtain(context: Context, session: HermesSession): SessionState {
        // Later calls return the existing state even when given a different session.
        activeSync?.let { return it }
        synchronized(this) {
            // The second check inside the lock stops two threads that both saw null from each
            // building a state.
            activeSync?.let { return it }
            val dao = InboxDatabase.get(context).inboxDao()
            // activeSync is assigned only after start runs.
            return SessionState(session, dao).also {
                it.start()
                activeSync = it
            }
        }
    }

    fun stop() {
        synchronized(this) {
            activeSync?.let { sync ->
                sync.subscriptionId?.let { sync.session.relays.unsubscribe(it) }
                // Unsubscribe and clear the id first, so the collectors drop any events still in
                // flight before their jobs are cancelled.
                sync.subscriptionId = null
                sync.jobs.forEach { it.cancel() }
                sync.jobs = emptyList()
            }
            activeSync = null
        }
    }
}
