package app.update

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.ui.launchApkInstaller
import app.ui.openUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import notifications.NotificationHelper
import st.silentmode.hermes.R

/** Holds the one update state; the check and the download run one at a time. */
object Updater {
    val state = MutableStateFlow<UpdateState>(UpdateState.Idle)

    @Volatile var lastCheckMillis = 0L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    /** Starts [work] unless a check or a download is still running. */
    @Synchronized
    internal fun run(work: suspend () -> Unit) {
        if (job?.isActive == true) return
        job = scope.launch { work() }
    }

    fun dismiss() {
        state.value = UpdateState.Idle
    }

    /** Downloads the release that the banner offers (or that failed before). */
    fun startDownload(context: Context) {
        val release = when (val s = state.value) {
            is UpdateState.Available -> s.release
            is UpdateState.Error -> s.release
            else -> null
        } ?: return
        run { fetchRelease(release, context.applicationContext) }
    }

    fun install(context: Context, ready: UpdateState.ReadyToInstall) {
        launchApkInstaller(context, ready.apk)?.let { state.value = UpdateState.Error(ready.release, it) }
    }

    fun openInBrowser(context: Context) = openUrl(context, "https://downloads.example/latest.apk")

    fun notifyUpdateAvailable(context: Context) {
        val release = (state.value as? UpdateState.Available)?.release ?: return
        val notification = NotificationCompat.Builder(context, NotificationHelper.MESSAGES_CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(context.getString(R.string2.update_available, release.version))
            .setContentText(release.changes)
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
    }

    private const val NOTIFICATION_ID = 0x0b01ce
}
