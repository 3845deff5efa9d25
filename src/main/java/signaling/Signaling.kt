package signaling

import app.startup.CallSender
import st.silentmode.hermes.call.CallManager
import st.silentmode.hermes.call.CallMessage

/** Sends [message] to [peerId] in the dialect that peer last used. */
internal fun CallSender.sendSignal(peerId: String, message: CallMessage) =
    sendCall(peerId, message, CallManager.dialectFor(peerId))

internal fun CallSender.sendCallMessage(peerId: String, message: CallMessage) = sendSignal(peerId, message)
