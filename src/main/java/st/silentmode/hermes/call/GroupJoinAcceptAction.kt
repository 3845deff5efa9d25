/*
 * Opens audio legs to a list of group members, one at a time. For each peer it gets or creates an
 * engine, sends that engine's SDP offer and marks the peer CONNECTING. Each peer has its own try
 * block, so a failure drops only that peer's leg and the loop goes on with the rest.
 */
package st.silentmode.hermes.call

import android.content.Context
import android.util.Log
import app.call.CallType
import app.call.ParticipantStatus
import signaling.sendCallMessage

/** Sendet SDP-Offers an alle [peers]. */
internal class GroupJoinAcceptAction(
    private val peers: ArrayList<String>,
    private val context: Context,
    private val callId: String,
) {

    suspend fun execute() {
        peers.forEach { peer ->
            try {
                val engine = CallManager.getOrCreateEngine(context, peer)
                val sdp = engine.createOffer()
                CallManager.callListener?.sendCallMessage(
                    peer,
                    CallMessage.Offer(
                        callId,
                        sdp,
                        CallType.AUDIO,
                    ),
                )
                CallManager.updatePeerStatus(
                    peer,
                    ParticipantStatus.CONNECTING,
                )
                // Ids are cut to 8 and 10 characters in the log.
                Log.d(
                    "Hermes",
                    "call group-join accept offer→ callId=${callId.take(8)} peer=${peer.take(10)}",
                )
            } catch (exception: Throwable) {
                Log.w(
                    "Hermes",
                    "call group-join accept fail peer=" + peer.take(10) + " msg=" +
                        (exception.message ?: exception.javaClass.simpleName),
                )
                // Only the failed peer is removed; peers already offered keep their legs.
                CallManager.removeLeg(
                    peer,
                    exception.message,
                )
            }
        }
    }
}
