/*
 * Announces a join: the new peer gets a Join listing peers, and every participant already in group
 * gets a Join listing members, all with the same callId.
 */
package st.silentmode.hermes.call

import app.call.CallState
import app.call.Participant
import signaling.sendCallMessage

/** Sendet Join an den neuen Peer und an alle bisherigen Teilnehmer. */
internal class SendJoinAction(
    private val peerId: String,
    private val callId: String,
    private val peers: ArrayList<String>,
    private val group: CallState,
    private val members: List<String>,
) {

    suspend fun execute() {
        CallManager.callListener?.sendCallMessage(
            peerId,
            CallMessage.Join(
                callId,
                peers,
            ),
        )
        // Existing participants are reached one by one in list order; with an empty participant
        // list only the first Join is sent.
        group.participants.forEach { existing: Participant ->
            CallManager.callListener?.sendCallMessage(
                existing.pubkeyHex,
                CallMessage.Join(
                    callId,
                    members,
                ),
            )
        }
    }
}
