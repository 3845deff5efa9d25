/*
 * Tells one peer that the call with callId has ended and passes the optional reason along; without
 * a callListener nothing is sent.
 */
package st.silentmode.hermes.call

import signaling.sendCallMessage

/** Sendet Hangup an den Peer. */
internal class HangupAction(
    private val peerId: String,
    private val callId: String,
    private val reason: String?,
) {

    suspend fun execute() {
        CallManager.callListener?.sendCallMessage(
            peerId,
            CallMessage.Hangup(
                callId,
                reason,
            ),
        )
    }
}
