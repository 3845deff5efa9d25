/*
 * Sends a video upgrade offer on an existing call and arms a 45 s watchdog. A failed offer reverts
 * the call to audio, and an offer still pending after 45 s ends the whole call.
 */
package st.silentmode.hermes.call

import android.util.Log
import app.call.CallDialect
import app.call.CallEngine
import app.call.CallType
import kotlinx.coroutines.launch

internal suspend fun CallManager.sendUpgradeOffer(peerSession: CallEngine, peerId: String, callId: String) {
  runCatching {
    val sdp = peerSession.createVideoOffer()
    callListener?.sendCall(peerId, CallMessage.UpgradeOffer(callId, sdp), dialect = CallDialect.KEBAB)
    Log.d("Hermes", "call upgrade-offer sent callId=${callId.take(8)} peer=${peerId.take(10)}")
  }.onFailure { th ->
    Log.d("Hermes", "call upgrade fail: ${th.message ?: th.javaClass.simpleName}")
    upgradePending = false
    // Fall back to an audio-only call.
    callState.value = callState.value.copy(media = CallType.AUDIO, speakerphone = false)
    // Returning here skips the watchdog, since no offer went out to wait for.
    return
  }
  // Cancelling the earlier watchdog keeps an older attempt's timer from hanging up during this
  // one.
  upgradeJob?.cancel()
  upgradeJob = scope.launch {
    kotlinx.coroutines.delay(45_000L)
    if (upgradePending && callState.value.callId == callId) {
      Log.d("Hermes", "call upgrade ignored callId=${callId.take(8)}")
      upgradePending = false
      hangup()
    }
  }
}
