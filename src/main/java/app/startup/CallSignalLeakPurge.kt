/*
 * Purges leaked rows through the inbox DAO in one suspend call, catching and logging every
 * Throwable so the caller never receives an exception.
 */
package app.startup

import st.silentmode.hermes.HermesApp

// One-shot cleanup of call-signal rows that leaked into the inbox.
// Completion is recorded in a preference flag.
internal class CallSignalLeakPurge(
    private val app: HermesApp,
    private val prefs: android.content.SharedPreferences,
) {
    suspend fun purge() {
        try {
            val inboxDao = st.silentmode.hermes.inbox.db.InboxDatabase
                .get(app).inboxDao()
            val purged = inboxDao.purgeCallSignalLeaks()
            // Previews are refreshed only when rows were removed, so a purge count of zero skips
            // the refresh.
            if (purged > 0) inboxDao.refreshAllThreadPreviews()
            android.util.Log.d("HermesApp", "purged $purged call-signal leak rows")
            // Set last, so any failure above leaves the flag unset.
            prefs.edit().putBoolean(PREF_PURGED, true).apply()
        } catch (t: Throwable) {
            android.util.Log.w("HermesApp", "call-signal purge failed", t)
        }
    }

    companion object {
        internal const val PREF_PURGED = "call-signal-leaks-purged-0.3.83"
    }
}
