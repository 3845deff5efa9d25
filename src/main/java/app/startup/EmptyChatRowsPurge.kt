package app.startup

import st.silentmode.hermes.HermesApp

// One-shot cleanup of empty-text chat rows. Previews are recomputed only
// when rows were purged; completion is recorded in a preference flag.
internal class EmptyChatRowsPurge(
    private val app: HermesApp,
    private val prefs: android.content.SharedPreferences,
) {
    suspend fun purge() {
        try {
            val inboxDao = st.silentmode.hermes.inbox.db.InboxDatabase
                .get(app).inboxDao()
            val purged = inboxDao.purgeEmptyChatRows()
            // When nothing was deleted, the previews are left as they are.
            if (purged > 0) inboxDao.refreshAllThreadPreviewsPretty()
            android.util.Log.d("HermesApp", "purged $purged empty-text chat rows")
            // Written only after the purge succeeds; a throw skips it, so the flag stays unset.
            prefs.edit().putBoolean(PREF_PURGED_0_3_190, true).apply()
        } catch (t: Throwable) {
            android.util.Log.w("HermesApp", "empty-chat-rows purge failed", t)
        }
    }

    companion object {
        internal const val PREF_PURGED_0_3_190 = "empty-chat-rows-purged-0.3.190"
    }
}
