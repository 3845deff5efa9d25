package app.bns

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.Attestation
import st.silentmode.hermes.verify.HermesVerify
import java.security.SecureRandom

internal object RelayUtils {
    private val secureRandom by lazy { SecureRandom() }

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
    fun verifyTgAttestation(att: String, pubkeyHex: String, phone: String): Boolean {
        val body = att.removePrefix("tg:")
        val colon = body.indexOf(':')
        if (colon < 0) return false
        // Only the first colon splits, so "a:b:c" gives "a" and "b:c"; only one leading "tg:" is
        // removed.
        val fields = Attestation(body.substring(0, colon), body.substring(colon + 1))
        return HermesVerify.verifyAttestation(fields, pubkeyHex, phone)
    }

    /** Looks up a single phone number on the IO dispatcher, bounded by a 6-second timeout. */
    suspend fun fetchWithTimeout(session: HermesSession, phone: String): PhoneMatch? =
        withContext(Dispatchers.IO) {
            // The first match is the newest attested one, if any.
            lookupPhoneMatches(session, phone, 6_000L).firstOrNull()
        }

    /** Multi-phone variant of [fetchWithTimeout]; [displayNameLookup] names each match by its phone. */
    suspend fun fetchAllWithTimeout(
        keys: HermesSession,
        phonesE164: List<String>,
        displayNameLookup: (String) -> String? = { null },
    ): List<PhoneMatch> =
        withContext(Dispatchers.IO) {
            lookupPhones(keys, phonesE164, 6_000L, displayNameLookup)
        }

}
