/*
 * Ends an unanswered incoming call once CallManager.ringTimeoutMillis has passed. If that same
 * call is still ringing in, it stops the ringtone, sets ENDED with lastError "timeout", marks the
 * call completed, posts a missed-call notice and schedules the return to idle.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.delay
import st.silentmode.hermes.call.CallManager

suspend fun RingInTimeoutTask(callId: String, peerId: String, callType: CallType) {
    delay(CallManager.ringTimeoutMillis)
    val state = CallManager.callState.value
    // A call that was answered or declined has left RINGING_IN, and a different callId means a
    // newer call, so both are left untouched.
    if (state.phase == CallPhase.RINGING_IN && state.callId == callId) {
        Log.d("Hermes", "call ring-in timeout callId=${callId.take(8)} peer=${peerId.take(10)}")
        CallRingtone.stop()
        CallManager.callState.value = state.copy(
            phase = CallPhase.ENDED,
            lastError = "timeout",
        )
        CallManager.markCallCompleted(callId)
        // VIDEO gives "Missed video call", any other type "Missed call"; with no notifier nothing
        // is posted.
        val label = if (callType == CallType.VIDEO) "video call" else "call"
        CallManager.callNotifier?.post(peerId, "Missed $label", false)
        CallManager.resetIdleAfterDelay()
    }
}
