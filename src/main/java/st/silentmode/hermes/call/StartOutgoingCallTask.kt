/*
 * Runs outgoing ringing in a coroutine on scope: send the offer, resend it while ringing out, then
 * hang up with "no-answer". Any exception ends the call as failed and posts a notice.
 */
package st.silentmode.hermes.call

import android.content.Context
import android.util.Log
import app.call.CallRingtone
import app.call.CallPhase
import app.call.CallType
import kotlinx.coroutines.launch
import signaling.sendSignal

internal suspend fun CallManager.startOutgoingCallTask(context: Context, peerId: String, callId: String, callType: CallType) = scope.launch {
  runCatching {
    callState.value.peerPubkeyHex?.let { getOrCreateEngine(context, it) }
    val offer = CallMessage.Offer(callId, engines[peerId]!!.createOffer(), callType)
    callListener?.sendSignal(peerId, offer)
    // Resend the offer 4 s and 8 s after the first send while still ringing out.
    for (gap in listOf(4000L, 8000L)) {
      // Both waits are 4000 ms (4000 − 0, then 8000 − 4000), so gap is cumulative and resends land
      // 4 s and 8 s after the first send.
      kotlinx.coroutines.delay(gap - (if (gap == 8000L) 4000L else 0L))
      // Stops resending once the call leaves RINGING_OUT or another call id owns the state.
      if (callState.value.let { it.phase != CallPhase.RINGING_OUT || it.callId != callId }) break
      Log.d("Hermes", "call offer resend callId=${callId.take(8)} after_ms=$gap")
      if (callState.value.let { it.phase != CallPhase.RINGING_OUT || it.callId != callId }) break
      callListener?.sendSignal(peerId, offer)
    }
    // Counting the 8 s of resends, the ring timeout fires about 30 s after the first offer.
    kotlinx.coroutines.delay(22_000L)
    if (callState.value.let { it.phase == CallPhase.RINGING_OUT && it.callId == callId }) {
      Log.d("Hermes", "call ring-timeout callId=${callId.take(8)}")
      hangup("no-answer")
    }
  }.onFailure { th ->
    Log.d("Hermes", "call startOutgoing fail: ${th.message ?: th.javaClass.simpleName}")
    CallRingtone.stop()
    val what = if (callType == CallType.VIDEO) "video call" else "call"
    callNotifier?.post(peerId, "Outgoing $what · failed${(th.message?.let { " · $it" }).orEmpty()}", true)
    callState.value = callState.value.copy(phase = CallPhase.ENDED, lastError = th.message)
    resetIdleAfterDelay()
  }
}.let { }
