package st.silentmode.hermes

import android.app.Application
import androidx.work.Configuration
import app.startup.CallSignalLeakPurge
import app.startup.ChatListPreviewRefresh
import app.startup.EmptyChatRowsPurge
import app.startup.CallSender
import app.startup.ForegroundTracker
import app.startup.GroupParticipantsRepair
import app.startup.SelfEchoResiduePurge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import st.silentmode.hermes.call.CallManager

/** The app's Application class (manifest `android:name`); the startup repairs in app/startup take it as their context. */
class HermesApp : Application(), Configuration.Provider {
    /** WorkManager starts from this on first use: the manifest declares no androidx.startup provider. */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    /** The startup repairs below, run in the background once per process start. */
    lateinit var startup: Job
        private set

    /** Where the startup repairs and the group repair run. */
    private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefs by lazy { getSharedPreferences("hermes.startup", MODE_PRIVATE) }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ForegroundTracker())
        CallManager.callListener = CallSender(this)
        // One-shot repairs of rows that older versions left in the inbox; each sets its flag once it has run.
        startup = background.launch {
            if (!prefs.getBoolean(CallSignalLeakPurge.PREF_PURGED, false)) CallSignalLeakPurge(this@HermesApp, prefs).purge()
            if (!prefs.getBoolean(EmptyChatRowsPurge.PREF_PURGED_0_3_190, false)) EmptyChatRowsPurge(this@HermesApp, prefs).purge()
            if (!prefs.getBoolean(SelfEchoResiduePurge.PREF_PURGED, false)) SelfEchoResiduePurge(this@HermesApp, prefs).purge()
            if (!prefs.getBoolean(ChatListPreviewRefresh.PREF_PURGED_0_3_189, false)) ChatListPreviewRefresh(this@HermesApp, prefs).refresh()
        }
    }

    /** The group repair walks the session's threads: the splash runs it once StartupIdentityCheck has opened the session, after the repairs above. */
    fun repairGroups() = background.launch {
        startup.join()
        if (!prefs.getBoolean(GroupParticipantsRepair.PREF_REPAIRED_0_3_109, false)) GroupParticipantsRepair(this@HermesApp, prefs).repair()
    }

    companion object {
        /** True while one of the app's activities is started (ForegroundTracker). */
        @Volatile var initialized = false
    }
}
