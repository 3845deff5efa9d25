package app.startup

import st.silentmode.hermes.HermesApp

// One-shot cleanup of self-echo residue rows. Previews are recomputed
// only when rows were purged; completion is recorded in a preference flag.
internal class SelfEchoResiduePurge(
    private val app: HermesApp,
    private val prefs: android.content.SharedPreferences,
) {
    suspend fun purge() {
        try {
            val inboxDao = st.silentmode.hermes.inbox.db.InboxDatabase
                .get(app).inboxDao()
            val purged = inboxDao.purgeSelfEchoResidue()
            // Uses the plain preview refresh, not the Pretty variant, and only after rows were
            // removed.
            if (purged > 0) inboxDao.refreshAllThreadPreviews()
            android.util.Log.d("HermesApp", "purged $purged self-echo residue rows")
            // Written only after the purge succeeds; a throw leaves the flag unset.
            prefs.edit().putBoolean(PREF_PURGED, true).apply()
        } catch (t: Throwable) {
            android.util.Log.w("HermesApp", "self-echo residue purge failed", t)
        }
    }

    companion object {
        internal const val PREF_PURGED = "self-echo-residue-purged-0.3.187"
    }
}
