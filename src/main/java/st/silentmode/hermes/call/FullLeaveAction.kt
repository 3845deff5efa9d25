/*
 * Turns away a Join by sending the peer a Leave that reuses its callId with reason full; with no
 * callListener nothing goes out.
 */
package st.silentmode.hermes.call

import signaling.sendCallMessage

/** Antwortet auf einen Join mit Leave(reason=full). */
private class FullLeaveAction(
    private val peerId: String,
    private val join: CallMessage.Join,
) {

    suspend fun execute() {
        CallManager.callListener?.sendCallMessage(
            peerId,
            CallMessage.Leave(
                join.callId,
                "full",
            ),
        )
    }
}
