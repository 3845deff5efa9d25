/*
 * Defines the call signals sent between members. Each signal carries the callId that
 * CallManager.handle compares with the current call and with its set of completed calls.
 */
package st.silentmode.hermes.call

import app.call.CallType

/** One call signal (rumor kind 25460); [CallMessageCodec] gives its JSON form. */
sealed class CallMessage {
    abstract val callId: String

    data class Offer(override val callId: String, val sdp: String, val media: CallType) : CallMessage()
    data class Answer(override val callId: String, val sdp: String) : CallMessage()
    /**
     * sdpMid and sdpMLineIndex may be null; CallManager uses "0" and 0 instead.
     */
    data class Ice(override val callId: String, val candidate: String, val sdpMid: String?, val sdpMLineIndex: Int?) : CallMessage()
    data class Hangup(override val callId: String, val reason: String?) : CallMessage()
    data class UpgradeOffer(override val callId: String, val sdp: String) : CallMessage()
    data class UpgradeAnswer(override val callId: String, val sdp: String) : CallMessage()
    data class UpgradeDecline(override val callId: String, val reason: String) : CallMessage()
    /**
     * Receivers compare participants with their own list to find the newcomers.
     */
    data class Join(override val callId: String, val participants: List<String>) : CallMessage()
    data class Leave(override val callId: String, val reason: String?) : CallMessage()
    data class Presence(override val callId: String, val media: CallType, val muted: Boolean) : CallMessage()
}
