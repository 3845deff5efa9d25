package app.startup

import app.hermes.messaging.InboxHolder
import st.silentmode.hermes.HermesApp
import st.silentmode.hermes.identity.HermesSession

// One-shot repair of group threads with empty participants for the
// current session. The preference flag is set even when no session is
// active.
internal class GroupParticipantsRepair(
    private val app: HermesApp,
    private val prefs: android.content.SharedPreferences,
) {
    suspend fun repair() {
        try {
            val npub = HermesSession.current
            // Without a session nothing is walked, but the flag below is still written.
            if (npub != null) {
                val ir = InboxHolder.getOrCreate(app, npub)
                val walked = ir.repairEmptyParticipantsGroups()
                android.util.Log.d(
                    "HermesApp",
                    "group participants repair: $walked thread(s)",
                )
            }
            // Reached with or without a session, so only an exception leaves the flag unset.
            prefs.edit().putBoolean(PREF_REPAIRED_0_3_109, true).apply()
        } catch (t: Throwable) {
            android.util.Log.w("HermesApp", "group participants repair failed", t)
        }
    }

    companion object {
        internal const val PREF_REPAIRED_0_3_109 = "group-participants-repair-0.3.109"
    }
}
