package app.hermes.messaging

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDatabase

/**
 * Process-wide holder for the active [AliasRepository]. Created on the first
 * call to [getOrCreate] and shared by every later caller.
 */
object InboxHolder {

    /**
     * Volatile so the unlocked read in getOrCreate sees a repository that another thread published
     * under the lock.
     */
    @Volatile
    var repository: AliasRepository? = null
        private set

    fun getOrCreate(context: Context, session: HermesSession): AliasRepository {
        repository?.let { return it }
        // The second null check inside the lock means that two racing first callers build only one
        // repository. Once a repository exists, the session argument is ignored.
        return synchronized(this) {
            repository ?: run {
                val dao = InboxDatabase.get(context).inboxDao()
                val repo = AliasRepository(
                    session = session,
                    dao = dao,
                    context = context.applicationContext,
                )
                // Loaded before it is published, so callers on the fast path never receive an
                // unloaded repository.
                repo.load()
                repository = repo
                // Start the profile sync for this session in the background.
                val profileSync = app.profile.ProfileSyncHolder.getOrCreate(
                    context, session,
                )
                session.scope.launch(Dispatchers.IO) {
                    app.hermes.messaging.ProfileSyncJob(repo, profileSync).run()
                }
                repo
            }
        }
    }

    /**
     * Tear down the whole inbox stack for identity-change: unsubscribes the
     * live relay subscription, clears the profile sync holder, closes and
     * wipes the database and clears the identity-change preferences. Safe to
     * call when nothing was ever instantiated.
     */
    fun reset(context: Context) {
        // Uses the same lock as getOrCreate, so no repository can be created while teardown is in
        // progress.
        synchronized(this) {
            repository?.let { repo ->
                repo.subscriptionId?.let { session ->
                    repo.session.relays.unsubscribe(session)
                }
                repo.subscriptionId = null
            }
            repository = null
            app.profile.ProfileSyncHolder.clear()
            InboxDatabase.closeAndWipe(context)
            context.getSharedPreferences("hermes.identity-change", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
        }
    }
}
