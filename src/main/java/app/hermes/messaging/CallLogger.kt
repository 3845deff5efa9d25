package app.hermes.messaging

import android.util.Log
import java.security.SecureRandom
import st.silentmode.hermes.inbox.db.MessageEntity

/**
 * Call-history log line: writes a `📞 …` entry into the peer's thread.
 * Outbound entries carry our own pubkey as sender, inbound ones the peer's.
 * Failures are logged, not thrown.
 */
internal suspend fun AliasRepository.CallLogger(peer: String, outbound: Boolean, text: String) {
    try {
        // Sixteen random bytes become 32 hex chars. "%02x" pads each byte to two digits, so the id
        // always has the same length after the "call:" prefix.
        val bytes = ByteArray(16); SecureRandom().nextBytes(bytes)
        val mid = "call:" + bytes.joinToString("") { "%02x".format(it) }
        // Seconds, not milliseconds, the same unit the other message rows use.
        val ts = System.currentTimeMillis() / 1000
        dao.appendAndTouchThread(MessageEntity(
            eventId = mid,
            peerPubkeyHex = peer,
            outbound = outbound,
            text = "📞 $text",
            createdAt = ts,
            senderPubkeyHex = if (outbound) session.pubkeyHex else peer,
            contentKind = "call_log",
        ))
        Log.d("Hermes", "call log ok peer=" + peer.take(10) + " out=" + outbound + " text=" + text)
    } catch (e: Throwable) {
        Log.w(
            "Hermes",
            "call log fail peer=" + peer.take(10) + " msg=" + (e.message ?: e.javaClass.simpleName),
        )
    }
}
