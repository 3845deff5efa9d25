/*
 * Turns a call message into a NIP-17 gift wrap and hands only the outer wrap to the session's
 * relay pool. The outcome reaches callers through logs alone, so they never learn whether delivery
 * happened.
 */
package app.hermes.messaging

import android.util.Log
import app.call.CallDialect
import st.silentmode.hermes.crypto.fromHex
import st.silentmode.hermes.call.CallMessage
import st.silentmode.hermes.call.CallMessageCodec
import st.silentmode.hermes.nostr.Nip17

/**
 * Publish a call-signaling payload to [peer].
 *
 * The message is encoded for [signalingDialect] and sent as a NIP-17 wrap
 * with inner kind 25460. Failures are logged, not thrown.
 */
internal suspend fun AliasRepository.CallSender(
    peer: String,
    message: CallMessage,
    signalingDialect: CallDialect,
) {
    // A throw from hex decoding, encoding, wrapping or publishing skips the success log and ends
    // in onFailure below.
    runCatching {
        val recipient = peer.fromHex()
        val payloadJson = CallMessageCodec.toJson(message, signalingDialect)
        val built = Nip17.wrapChat(
            session.skBytes,
            recipient,
            payloadJson,
            kind = 25460,
        )
        // The return value is logged against the pool size. Unlike ChatSender, zero accepting
        // relays is not treated as failure.
        val acked = session.relays.publish(built.wrap)
        Log.d(
            "Hermes",
            "call send type=" + (message::class.simpleName) +
                " callId=" + message.callId.take(8) +
                " dialect=" + signalingDialect +
                " peer=" + peer.take(10) +
                " wrap=" + built.wrap.id.take(10) +
                " accepted=" + acked + "/" + session.relays.connections.size,
        )
    }.onFailure {
        Log.w(
            "Hermes",
            "call send fail peer=" + peer.take(10) + " msg=" + (it.message ?: it.javaClass.simpleName),
        )
    }
}
