package app.bns

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.verify.Attestation
import st.silentmode.hermes.verify.HermesVerify
import java.security.SecureRandom

internal object RelayUtils {
    private val secureRandom by lazy { SecureRandom() }

    /** Collects every message of [connection], handing each to a collector for [eventId] that fills [onMsg]. */
    suspend fun awaitRelayReply(connection: RelayConnection, eventId: String, onMsg: HashMap<String, Any?>) {
        connection.messages
            .collect(RelayReplyCollector(eventId, onMsg))
    }

    /** Produces a cryptographically-strong 16-char lowercase-hex string. */
    fun randomHex(): String {
        // Eight random bytes give sixteen hex characters, two per byte.
        val bytes = ByteArray(8)
        secureRandom.nextBytes(bytes)
        val sb = StringBuilder(16)
        // A negative byte still formats as two digits, e.g. -1 becomes "ff", so the length stays
        // 16.
        for (b in bytes) sb.append("%02x".format(b))
        return sb.toString()
    }

    /**
     * Splits an attestation value (with an optional `tg:` prefix) at its first `:`
     * and checks it with [HermesVerify]. Returns false when there is no `:`.
     */
    fun verifyTgAttestation(att: String, nonce: String, eventPubkey: String): Boolean {
        val body = att.removePrefix("tg:")
        val colon = body.indexOf(':')
        if (colon < 0) return false
        // Only the first colon splits, so "a:b:c" gives "a" and "b:c"; only one leading "tg:" is
        // removed.
        val fields = Attestation(body.substring(0, colon), body.substring(colon + 1))
        return HermesVerify.verifyAttestation(fields, nonce, eventPubkey)
    }

    /** Looks up a single phone number on the IO dispatcher, bounded by a 6-second timeout. */
    suspend fun fetchWithTimeout(session: HermesSession, phone: String): PhoneMatch? =
        withContext(Dispatchers.IO) {
            // The empty callback drops progress; only the returned match counts.
            lookupPhone(phone, session, 6_000L) {}
        }

    /** Multi-phone variant of [fetchWithTimeout]; [onMatch] receives each match as it arrives. */
    suspend fun fetchAllWithTimeout(
        session: HermesSession,
        phones: List<String>,
        onMatch: (PhoneMatch) -> Unit = {},
    ): List<PhoneMatch> =
        withContext(Dispatchers.IO) {
            lookupPhones(phones, session, 6_000L, onMatch)
        }

}
