/*
 * Vibrates the device for an incoming call in a repeating pattern of one second on and one second
 * off, tagged as a notification ringtone, and cancels that vibration on request. startRinging
 * always calls stopAll first, so the object tracks at most one vibration at a time. It keeps the
 * Vibrator it used in a volatile field, and stop and stopAll cancel the vibration through that
 * field.
 */
package app.call

import android.content.Context
import android.media.AudioAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Vibration für eingehende Calls.
 *
 * - startRinging(): Loop-Vibration (1 s an / 1 s aus) mit
 *   `AudioAttributes.USAGE_NOTIFICATION_RINGTONE`.
 * - stop() / stopAll(): laufenden Job und Vibration abbrechen.
 */
internal object CallRingtone {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @Volatile private var job: Job? = null
    @Volatile private var vibrator: Vibrator? = null

    fun startRinging(context: Context) {
        // Cancels any earlier vibration first, so calling this twice in a row does not leave an
        // older vibration running that the object no longer holds.
        stopAll()
        val appCtx = context.applicationContext
        Log.d("Hermes", "CallRingtone.startRinging vibrate-only")
        runCatching {
            val mgr = appCtx.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            // On a device without a vibrator nothing is started and the field stays null, so a
            // later stopAll has nothing to cancel.
            if (mgr != null && mgr.hasVibrator()) {
                // 0-Wait, 1000 ms ON, 1000 ms OFF, loop ab Index 0.
                val pattern = longArrayOf(0, 1000, 1000)
                mgr.vibrate(
                    VibrationEffect.createWaveform(pattern, 0),
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                )
                // Set only after vibrate returns; if vibrate throws, runCatching logs the failure
                // and the field stays null.
                vibrator = mgr
            }
        }.onFailure { Log.d("Hermes", "CallRingtone.startRinging vibrate FAIL ${it.message}") }
    }

    fun stop() {
        Log.d("Hermes", "CallRingtone.stop")
        stopAll()
    }

    fun stopAll() {
        job?.cancel(); job = null
        // Wrapped so that a throwing cancel still lets the next line clear the field.
        runCatching { vibrator?.cancel() }
        vibrator = null
    }
}
