package app.crypto

/** Outcome of decoding a device link; the companion holds the HKDF salt of the link key. */
internal sealed class DecodeResult {
    companion object {
        /**
         * The salt's value is not in the code. An empty salt is used, which HKDF (RFC 5869) takes
         * as HashLen zero bytes; both devices of a link derive with the same value.
         */
        val hkdfSalt = ByteArray(0)
    }
}
