/*
 * Keeps a call alive as a foreground service. onCreate sets up notification channels and starts
 * observing call state. Each start command shows a notification built from the current CallManager
 * state and takes a partial wake lock. The notification is the incoming-call one while ringing in
 * and the ongoing one otherwise. onDestroy undoes all three: it stops the observer, releases the
 * wake lock and removes the notification.
 */
package st.silentmode.hermes.call

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import app.call.CallNotifications
import app.call.CallPhase
import app.call.CallStateObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Foreground-Service mit Anruf-Notification (eingehend oder laufend);
 * hält zusätzlich einen WakeLock.
 */
class IncomingCallService : Service() {

    /**
     * Main.immediate runs work on the main thread without an extra dispatch when it is already
     * there; SupervisorJob keeps one failed child from cancelling the whole scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var callJob: Job? = null

    private var wakeLock: PowerManager.WakeLock? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        CallNotifications.createChannels(this)

        callJob = serviceScope.launch {
            CallStateObserver.observe(this@IncomingCallService)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This is a snapshot taken at start time; later state changes do not rebuild this
        // notification here.
        val st = CallManager.callStateFlow.value
        val myHex = CallNotifications.resolveDisplayName(
            this,
            st.peerPubkeyHex,
        )

        val notification: Notification = if (st.phase == CallPhase.RINGING_IN) {
            CallNotifications.buildIncomingCallNotification(
                this,
                myHex,
            )
        } else {
            CallNotifications.buildOngoingCallNotification(
                this,
                myHex,
                st,
            )
        }
        // The phone-call service type is used on API 30 and up, and no type on API 29; the
        // three-argument startForeground exists only from API 29.
        val serviceFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
        } else {
            NO_FLAGS
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NOTIFICATION_ID,
                notification,
                serviceFlags,
            )
        } else {
            startForeground(
                NOTIFICATION_ID,
                notification,
            )
        }

        val existingWakeLock = wakeLock
        val isWakeLockHeld = (existingWakeLock?.isHeld == true)
        // Repeated start commands reuse a lock that is still held instead of stacking new ones,
        // and the 45-second timeout frees it even if onDestroy never runs.
        if (!isWakeLockHeld) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            val newWakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "Hermes:IncomingCallWakeLock",
            )
            newWakeLock.acquire(WAKE_LOCK_TIMEOUT)
            wakeLock = newWakeLock
        }
        // The system will not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        callJob?.cancel()
        callJob = null
        runCatching {
            val current = wakeLock
            if (current != null && current.isHeld) {
                current.release()
            }
        }
        wakeLock = null
        runCatching { NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID) }
        super.onDestroy()
    }

    private companion object {
        const val NO_FLAGS = 0
        const val NOTIFICATION_ID = 42401
        const val WAKE_LOCK_TIMEOUT = 45000L
    }
}
