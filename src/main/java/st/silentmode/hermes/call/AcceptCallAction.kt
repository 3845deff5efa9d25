/*
 * Answers an incoming offer from one peer: it makes sure an engine exists for the peer, has it
 * build an SDP answer to the offer and sends that back as an Answer message. Any failure on this
 * path ends the call through CallManager.hangup.
 */
package st.silentmode.hermes.call

import android.content.Context
import android.util.Log
import signaling.sendCallMessage

/** Antwortet auf einen CallOffer mit einem SDP-Answer; bei Fehler wird aufgelegt. */
internal class AcceptCallAction(
    private val context: Context,
    private val peerId: String,
    private val offerSdp: String,
    private val callId: String,
) {

    suspend fun execute() {
        try {
            CallManager.getOrCreateEngine(context, peerId)
            val engine = CallManager.engines[peerId]!!
            val sdp = engine.answerOffer(offerSdp)
            // If no callListener is set, nothing is sent and no error is raised.
            CallManager.callListener?.sendCallMessage(
                peerId,
                CallMessage.Answer(callId, sdp),
            )
        } catch (exception: Throwable) {
            Log.d(
                "Hermes",
                "call accept fail: ${exception.message ?: exception.javaClass.simpleName}",
            )
            CallManager.hangup(
                exception.message,
            )
        }
    }
}
