@file:JvmName("PhoneClaimKt")

package st.silentmode.hermes.nostr

import java.security.MessageDigest
import java.util.Base64
import java.util.regex.Pattern

/**
 * NIP-78 parameterized-replaceable event kind; the `d` tag identifies the claim.
 */
private const val KIND_PARAM_REPLACEABLE = 30078
const val PHONE_DTAG_PREFIX = "hermes.phone/"

/**
 * Builds a signed claim binding [phone] to the user's pubkey. Only a truncated
 * SHA-256 hash of the normalised number appears in the `d` tag.
 *
 * Use [buildPhoneRetractEvent] to remove.
 */
fun buildPhoneClaimEvent(
    sk: ByteArray,
    phone: String,
    attestationBase64: String? = null,
    createdAtSeconds: Long = System.currentTimeMillis() / 1000,
): NostrEvent {
    val hash = hashPhone(phone)
    // The d tag holds only the hash, so the same number always yields the same tag and a newer
    // claim replaces the older one.
    val tags = mutableListOf(listOf("d", PHONE_DTAG_PREFIX + hash))
    if (attestationBase64 != null) {
        tags.add(listOf("att", attestationBase64))
    }
    val content = "{}"
    return signEvent(sk, createdAtSeconds, KIND_PARAM_REPLACEABLE, tags, content)
}

/**
 * Builds a NIP-09 deletion event (kind 5) that retracts the phone-claim events
 * listed in [eventIds].
 */
fun buildPhoneRetractEvent(
    sk: ByteArray,
    eventIds: List<String>,
    createdAtSeconds: Long = System.currentTimeMillis() / 1000,
): NostrEvent {
    // An empty retraction would delete nothing, so it is rejected before signing.
    require(eventIds.isNotEmpty()) { "need at least one event id to retract" }
    val tags = eventIds.map { listOf("e", it) }
    return signEvent(sk, createdAtSeconds, 5, tags, "retracting hermes phone claim")
}

/** Normalises + hashes [input] so it can be published over a public relay. */
fun hashPhone(input: String): String {
    val normalised = normalisePhone(input)
    val digest = MessageDigest.getInstance("SHA-256").digest(normalised.toByteArray(Charsets.UTF_8))
    // URL-safe unpadded base64, truncated to 32 characters.
    return Base64.getUrlEncoder().withoutPadding().encodeToString(digest).take(32)
}

/**
 * Very light normalisation: keep only digits and `+`, require a leading `+` or
 * `00` country code, drop leading zeros after it, and reject inputs that are not
 * 7-15 digits starting with 1-9.
 */
fun normalisePhone(input: String): String {
    val stripped = input.trim().filter { it.isDigit() || it == '+' }
    require(stripped.isNotEmpty()) { "empty phone" }
    val normalised = when {
        // "+0044..." and "+44..." normalise to the same string, so both give the same hash.
        stripped.startsWith("+") -> "+" + stripped.drop(1).trimStart('0')
        // "0044..." maps onto the "+44..." form, so both spellings give one d tag.
        stripped.startsWith("00") -> "+" + stripped.drop(2).trimStart('0')
        else -> throw IllegalArgumentException("include a + country code, e.g. +15551234567")
    }
    // After the plus, 7 to 15 digits are needed, starting with 1-9; "+1234567" is the shortest
    // that passes.
    val e164Ok = Pattern.compile("^\\+[1-9]\\d{6,14}\$").matcher(normalised).matches()
    require(e164Ok) { "phone must be 7-15 digits after the country code" }
    return normalised
}
