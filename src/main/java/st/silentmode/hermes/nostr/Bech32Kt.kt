@file:JvmName("Bech32Kt")

package st.silentmode.hermes.nostr

/**
 * NIP-19 helpers — convert between `npub1…` / `nsec1…` bech32 strings
 * and the corresponding hex blobs we use everywhere else.
 *
 * The npub/nsec format is just a bech32 wrapper around the 32-byte
 * secp256k1 x-only pubkey / privkey with HRP "npub" / "nsec".
 *
 * No TLV / extension fields are used here; only the basic 32-byte
 * keys are handled.
 */

/** Decode an `npub1…` to lowercase hex pubkey. Throws on invalid input. */
fun npubDecode(s: String): String {
    val decoded = Bech32.decode(s)
    require(decoded.hrp == "npub") { "expected npub1…, got ${decoded.hrp}" }
    require(decoded.data.size == 32) { "npub payload must be 32 bytes, got ${decoded.data.size}" }
    // Each byte becomes two lowercase hex digits, so the result is always 64 characters.
    return decoded.data.joinToString("") { "%02x".format(it) }
}

/** Encode a hex pubkey as `npub1…`. */
fun npubEncode(xOnlyPubHex: String): String {
    // Uppercase hex is accepted, but the encoding is the same as for lowercase, so decoding always
    // returns lowercase.
    require(xOnlyPubHex.length == 64 && xOnlyPubHex.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) {
        "pubkey must be 64-char hex"
    }
    val bytes = ByteArray(32) { i ->
        ((Character.digit(xOnlyPubHex[2 * i], 16) shl 4) or Character.digit(xOnlyPubHex[2 * i + 1], 16)).toByte()
    }
    return Bech32.encode("npub", bytes)
}

/** Decode an `nsec1…` to raw 32-byte privkey bytes. */
fun nsecDecode(s: String): ByteArray {
    // Surrounding whitespace is trimmed here only; npubDecode rejects it as a non-printable or
    // non-bech32 char.
    val decoded = Bech32.decode(s.trim())
    require(decoded.hrp == "nsec") { "expected nsec1…, got ${decoded.hrp}" }
    // Only the length is checked; the key value is not range-checked against the curve order.
    require(decoded.data.size == 32) { "nsec payload must be 32 bytes, got ${decoded.data.size}" }
    return decoded.data
}

/** Encode 32-byte privkey as `nsec1…`. */
fun nsecEncode(skBytes: ByteArray): String {
    require(skBytes.size == 32) { "nsec payload must be 32 bytes" }
    return Bech32.encode("nsec", skBytes)
}
