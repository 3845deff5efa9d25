/*
 * Sends one local ICE candidate to the peer as an Ice signal tagged with the call id.
 */
package st.silentmode.hermes.call

import org.webrtc.IceCandidate
import signaling.sendSignal

internal suspend fun CallManager.sendIceCandidate(peerId: String, callId: String, candidate: IceCandidate) {
  callListener?.sendSignal(peerId, CallMessage.Ice(callId, candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex))
}
