/*
 * Keeps at most one ProfileSync per process. getOrCreate builds and starts it on first use, and
 * clear unsubscribes it and cancels its relay jobs so the next call builds a fresh one.
 */
package app.profile

import android.content.Context
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDatabase

/**
 * Process-wide holder for the single [ProfileSync] bound to a [HermesSession].
 */
internal object ProfileSyncHolder {
    @Volatile
    private var current: ProfileSync? = null

    fun getOrCreate(context: Context, session: HermesSession): ProfileSync {
        // The unlocked read is the fast path. The second check inside synchronized stops two
        // threads from each creating and starting a sync.
        current?.let { return it }
        return synchronized(this) {
            current ?: run {
                val dao = InboxDatabase.get(context).inboxDao()
                val sync = ProfileSync(session, dao)
                sync.start()
                current = sync
                sync
            }
        }
    }

    fun clear() {
        synchronized(this) {
            current?.run {
                subscriptionId?.let { session.relays.unsubscribe(it) }
                subscriptionId = null
                relayJobs.forEach { it.cancel() }
                relayJobs = emptyList()
            }
            current = null
        }
    }
}
