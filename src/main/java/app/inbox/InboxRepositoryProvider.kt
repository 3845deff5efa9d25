package app.inbox

import android.content.Context
import app.profiles.SessionStateFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDatabase

/**
 * Process-wide holder of the per-session InboxRepository.
 */
object InboxRepositoryProvider {
    @Volatile private var repository: InboxRepository? = null

    fun getOrCreate(context: Context, session: HermesSession): InboxRepository =
        repository ?: synchronized(this) {
            // Second check inside the lock stops two racing callers from each building and
            // starting a repository.
            repository ?: run {
                val db = InboxDatabase.get(context)
                val repo = InboxRepository(session, db.inboxDao(), context.applicationContext)
                repo.start()
                repository = repo
                // The thread list drives the shared profile-metadata subscription.
                val state = SessionStateFactory.getOrCreate(context, session)
                // The collector runs on the session scope, so it lives as long as the session
                // rather than the caller.
                session.scope.launch(Dispatchers.IO) { repo.flow.collect(ProfileSubscriptionCollector(state)) }
                repo
            }
        }

    /**
     * Drops the cached repository and its relay subscription, clears the profile
     * state, wipes the inbox database and the identity-change preferences.
     */
    fun clear(context: Context) = synchronized(this) {
        // Unsubscribe before nulling the field, otherwise the relay subscription id would be lost
        // while still open.
        repository?.relaySubId?.let { repository?.session?.relays?.unsubscribe(it) }
        repository?.relaySubId = null
        repository = null
        SessionStateFactory.clear()
        // The database is wiped after the repository reference is dropped, so later getOrCreate
        // calls build a fresh one.
        InboxDatabase.closeAndWipe(context)
        context.getSharedPreferences("hermes.identity-change", Context.MODE_PRIVATE).edit().clear().apply()
    }
}
