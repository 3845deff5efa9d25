/*
 * Turns WebRTC PeerConnection callbacks for one CallEngine into updates of the shared CallManager
 * state. ICE candidates are sent to the listener's peer on CallManager's scope, tagged with the
 * current call id. A connection-state change acts only if the engine is still the current one for
 * its peer and call: CONNECTED marks the call and peer ACTIVE, and FAILED or CLOSED removes one
 * leg or hangs up. Incoming video tracks are published to selectedPeerState.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import st.silentmode.hermes.call.CallManager
import st.silentmode.hermes.call.sendIceCandidate
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsCollectorCallback
import org.webrtc.RtpReceiver
import org.webrtc.VideoTrack

class PeerConnectionObserver(private val owner: CallEngine) : PeerConnection.Observer {
    /**
     * Custom getter, so every use reads owner.listener afresh instead of a value cached at
     * construction.
     */
    private val l get() = owner.listener

    override fun onIceCandidate(candidate: IceCandidate) {
        val sdp = candidate.sdp!!
        // Takes the token after " typ " up to the next space, so "... typ srflx raddr ..." yields
        // "srflx"; a missing marker yields "?". Transport is cut out the same way, and both are
        // used only in the log line.
        val typ = sdp.substringAfter(" typ ", "?").substringBefore(" ")
        val transport = sdp.substringAfter("transport=", "?").substringBefore(" ")
        Log.d("Hermes", "pc iceCand typ=$typ transport=$transport mid=${candidate.sdpMid}")
        // Listener and call id are read before launching, so the coroutine sends with the values
        // current when the candidate arrived.
        val listener = l
        val callId = CallManager.callState.value.callId
        // With no current call id the candidate is dropped, not queued.
        if (callId != null) {
            CallManager.scope.launch {
                CallManager.sendIceCandidate(listener.peerId, callId, candidate)
            }
        }
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate?>?) {}

    override fun onSignalingChange(newState: PeerConnection.SignalingState) {
        Log.d("Hermes", "pc signaling=$newState")
    }

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
        Log.d("Hermes", "pc ice=$newState")
    }

    override fun onStandardizedIceConnectionChange(newState: PeerConnection.IceConnectionState) {}

    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) {
        val listener = l
        val curCallId = CallManager.callState.value.callId
        val engineCallId = listener.callId
        // A null engine call id skips the id comparison, leaving only the identity check that
        // engines still maps this peer to the very object held by engineRef.
        val map = CallManager.engines
        // Stale engine check: ignore events from an engine that is no longer the current one.
        if ((engineCallId != null && engineCallId != curCallId) ||
            map[listener.peerId] !== listener.engineRef.get()
        ) {
            Log.d("Hermes", "call pcState=$newState peer=${listener.peerId.take(10)} IGNORED stale engineCallId=${engineCallId?.take(8)} cur=${curCallId?.take(8)}")
        } else {
            val phase = CallManager.callState.value.phase
            Log.d("Hermes", "call pcState=$newState phase=$phase peer=${listener.peerId.take(10)}")
            when (newState) {
                PeerConnection.PeerConnectionState.CONNECTED -> {
                    // Zero means unset, so only the first CONNECTED stamps the start time; later
                    // legs keep it and activeSinceMs does not move.
                    if (CallManager.callStartMillis == 0L) {
                        CallManager.callStartMillis = System.currentTimeMillis()
                    }
                    CallManager.callState.update { it.copy(
                        phase = CallPhase.ACTIVE,
                        activeSinceMs = CallManager.callStartMillis,
                    ) }
                    CallManager.updatePeerStatus(listener.peerId, ParticipantStatus.ACTIVE)
                }
                PeerConnection.PeerConnectionState.FAILED, PeerConnection.PeerConnectionState.CLOSED -> {
                    // An IDLE or ENDED call is left alone, so a FAILED or CLOSED arriving after
                    // teardown does not end the call a second time.
                    if (CallManager.callState.value.phase != CallPhase.IDLE && CallManager.callState.value.phase != CallPhase.ENDED) {
                        // With multiple engines per group call, a leg-level
                        // disconnect removes only that leg so the remaining
                        // legs continue. A single engine hangs up the call.
                        val reason = if (newState == PeerConnection.PeerConnectionState.FAILED) "ice-failed" else null
                        if (CallManager.engines.size > 1) CallManager.removeLeg(listener.peerId, reason)
                        else CallManager.hangup(reason = reason)
                    }
                }
                else -> {}
            }
        }
        // Request stats once the connection is up.
        if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
            // Runs whether or not the stale check passed, and the callback discards the report.
            owner.peerConnection?.getStats(RTCStatsCollectorCallback { _ -> })
        }
    }

    override fun onAddStream(stream: MediaStream?) {}
    override fun onRemoveStream(stream: MediaStream?) {}
    override fun onRenegotiationNeeded() {}
    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream?>?) {
        if (receiver == null) return
        // Receivers that are null or have no track are skipped, and non-video tracks are not
        // stored.
        val track = receiver.track() ?: return
        if (track is VideoTrack) {
            // Any throwable from the assignment is swallowed so it does not escape this callback.
            try { CallManager.selectedPeerState.value = track } catch (_: Throwable) { /* sink tolerant */ }
        }
    }
    override fun onDataChannel(channel: DataChannel?) {}
    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {
        Log.d("Hermes", "pc iceGather=$newState")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
}
