package st.silentmode.hermes.call

import android.util.Log

/**
 * A non-Answer message throws and takes the failure path; an unknown peer does nothing.
 */
internal suspend fun CallManager.acceptAnswer(peerId: String, callMessage: CallMessage) {
  runCatching {
    engines[peerId]?.applyAnswer((callMessage as CallMessage.Answer).sdp)
  }.onFailure { th ->
    Log.d("Hermes", "call accept answer fail: ${th.message ?: th.javaClass.simpleName}")
    // With other legs still up only this peer's leg is dropped.
    if (engines.size > 1) removeLeg(peerId, th.message)
    else hangup(th.message)
  }
}
