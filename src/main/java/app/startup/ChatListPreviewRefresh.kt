package app.startup

import st.silentmode.hermes.HermesApp

// One-shot cleanup of chat-list preview leaks: purges call-signal leak
// rows and device-announcement leak rows, then forces a pretty-preview
// recompute. Completion is recorded in a preference flag.
internal class ChatListPreviewRefresh(
    private val app: HermesApp,
    private val prefs: android.content.SharedPreferences,
) {
    suspend fun refresh() {
        try {
            val inboxDao = st.silentmode.hermes.inbox.db.InboxDatabase
                .get(app).inboxDao()
            // Both purges run before the recompute so previews are rebuilt from the rows that
            // remain.
            val callLeaks = inboxDao.purgeCallSignalLeaks()
            val deviceLeaks = inboxDao.purgeDeviceAnnouncementLeaks()
            // Runs even when both counts are zero, unlike the purges that recompute only after
            // deleting rows.
            inboxDao.refreshAllThreadPreviewsPretty()
            android.util.Log.d(
                "HermesApp",
                "chatlist-preview refresh: dropped $callLeaks call-leak + $deviceLeaks device-leak rows, recomputed previews",
            )
            // Written only after every step succeeds; any throw leaves the flag unset.
            prefs.edit().putBoolean(PREF_PURGED_0_3_189, true).apply()
        } catch (t: Throwable) {
            android.util.Log.w("HermesApp", "chatlist-preview refresh failed", t)
        }
    }

    companion object {
        internal const val PREF_PURGED_0_3_189 = "chatlist-preview-refresh-0.3.189"
    }
}
