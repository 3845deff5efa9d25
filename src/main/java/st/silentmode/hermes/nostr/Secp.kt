package st.silentmode.hermes.nostr

import fr.acinq.secp256k1.Secp256k1

import java.security.SecureRandom

import st.silentmode.hermes.crypto.toHex

/**
 * secp256k1 helpers: key generation, BIP-340 Schnorr sign/verify and the
 * ECDH shared x-coordinate.
 *
 * Returned ByteArrays are freshly allocated — wipe the derived secrets
 * after use.
 */
object Secp {

    /**
     * One library handle is shared by every helper in this object.
     */
    private val lib: Secp256k1 = Secp256k1.get()

    /** Generate a fresh 32-byte secp256k1 private key (Schnorr/BIP-340 valid). */
    fun randomSk(): ByteArray {
        val sk = ByteArray(32)
        // Ensure the resulting scalar is a valid secp256k1 secret key — the
        // vast majority are, but degenerate draws force a re-roll.
        while (true) {
            // The buffer is refilled in place on each retry, so no rejected draw is kept.
            random.nextBytes(sk)
            // secKeyVerify rejects zero and scalars at or above the curve order. Such draws are
            // vanishingly rare, so the loop almost always runs once.
            if (lib.secKeyVerify(sk)) break
        }
        return sk
    }

    /** BIP-340 Schnorr public key (x-only) from the secret key. 64 hex chars. */
    fun pubkeyHex(sk: ByteArray): String {
        require(sk.size == 32) { "sk must be 32 bytes" }
        val compressed = lib.pubkeyCreate(sk)
        // Byte 0 is the point prefix. Bytes 1 to 32 are the x-coordinate, which is exactly the
        // 32-byte BIP-340 x-only key.
        val xOnly = compressed.copyOfRange(1, 33)
        return xOnly.toHex()
    }

    /**
     * BIP-340 Schnorr signature over a 32-byte pre-hashed message.
     *
     * NIP-01 signs the SHA-256 of the canonical event JSON, NOT the raw
     * JSON itself. Callers compute that digest and pass it here as
     * `message32`.
     */
    fun schnorrSign(message32: ByteArray, sk: ByteArray, auxRand32: ByteArray = ByteArray(32)): ByteArray {
        require(message32.size == 32) { "message must be 32 bytes" }
        require(sk.size == 32) { "sk must be 32 bytes" }
        require(auxRand32.size == 32) { "aux_rand must be 32 bytes" }
        return lib.signSchnorr(message32, sk, auxRand32)
    }

    /** Verify a BIP-340 Schnorr signature. xOnlyPub32 is the event's pubkey field. */
    fun schnorrVerify(sig64: ByteArray, message32: ByteArray, xOnlyPub32: ByteArray): Boolean {
        // A wrong length returns false instead of throwing, so malformed hex-decoded input from a
        // relay counts as an invalid signature.
        if (sig64.size != 64 || message32.size != 32 || xOnlyPub32.size != 32) return false
        return lib.verifySchnorr(sig64, message32, xOnlyPub32)
    }

    /**
     * ECDH shared-secret x-coordinate.
     *
     * For x-only pubkey `xOnlyPub32` we synthesize a 33-byte compressed
     * point with the even-Y prefix (0x02), multiply it by `sk` and return
     * the 32-byte x-coordinate of the result.
     */
    fun sharedXCoord(sk: ByteArray, xOnlyPub32: ByteArray): ByteArray {
        require(sk.size == 32) { "sk must be 32 bytes" }
        require(xOnlyPub32.size == 32) { "pubkey must be 32 bytes (x-only)" }
        // BIP-340 x-only keys imply the even-Y point (0x02 prefix).
        val compressed = ByteArray(33)
        // This assumes the even-Y point, as BIP-340 x-only keys do. The x-coordinate of the
        // product is the same for either Y parity, so the choice does not change the result.
        compressed[0] = 0x02
        System.arraycopy(xOnlyPub32, 0, compressed, 1, 32)
        val shared = lib.pubKeyTweakMul(compressed, sk) // 33 bytes (prefix included)
        // The prefix byte is dropped, keeping only the 32-byte x-coordinate of the shared point.
        return shared.copyOfRange(1, 33)
    }

    /**
     * The lazy initialisation defers SecureRandom seeding until the first key is generated.
     */
    private val random: SecureRandom by lazy { SecureRandom() }
}
