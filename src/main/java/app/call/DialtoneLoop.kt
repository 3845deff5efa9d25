/*
 * Plays a dial tone in repeating bursts for as long as the given coroutine scope is active, then
 * stops and frees the tone generator. run suspends its caller for the whole loop. If the generator
 * cannot be created, it logs the failure and returns at once.
 */
package app.call

import android.media.AudioManager
import android.media.ToneGenerator
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Spielt periodisch `TONE_SUP_DIALTONE` (ToneGenerator), solange [scope]
 * aktiv ist; danach wird der ToneGenerator gestoppt und freigegeben.
 */
internal class DialtoneLoop {

    suspend fun run(scope: CoroutineScope) {
        val tone = try {
            ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80)
        } catch (t: Throwable) {
            Log.d("Hermes", "CallRingtone.startDialtone ToneGenerator FAIL ${t.message}"); return
        }
        try {
            // Activity is checked only between pauses; a cancellation during delay throws and goes
            // straight to the finally block.
            while (scope.isActive) {
                // startTone returns at once, so each cycle is a 2000 ms tone followed by 1500 ms
                // of silence, for 3500 ms in all.
                tone.startTone(ToneGenerator.TONE_SUP_DIAL, DIALTONE_BURST_MS)
                delay(DIALTONE_PAUSE_MS)
            }
        } finally {
            // Each call is wrapped on its own, so a failing stopTone still lets release run.
            runCatching { tone.stopTone() }
            runCatching { tone.release() }
        }
    }

    private companion object {
        const val DIALTONE_BURST_MS = 2000
        const val DIALTONE_PAUSE_MS = 3500L
    }
}
