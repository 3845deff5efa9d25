/*
 * Implements NIP-44 v2 payload encryption on top of Secp and Bouncy Castle. conversationKey turns
 * an ECDH shared X coordinate into a 32-byte key. encrypt and decrypt then derive per-message
 * ChaCha20 and HMAC keys from that key and a 32-byte nonce through messageKeys. encrypt pads,
 * encrypts, MACs and base64-encodes the version, nonce, ciphertext and MAC. decrypt reverses these
 * steps, checking the MAC before decrypting and the padding after. Derived key material is zeroed
 * in finally blocks when each call ends.
 */
package st.silentmode.hermes.nostr

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.engines.ChaCha7539Engine
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * NIP-44 v2 encryption: ECDH conversation key → HKDF message keys → ChaCha20 + HMAC-SHA256,
 * with power-of-two padding to hide exact message sizes.
 *
 * Ephemeral keys for gift wraps are just fresh keypairs passed into [conversationKey].
 */
object Nip44 {

    private const val VERSION_V2: Byte = 2
    private const val MIN_PLAINTEXT = 1
    private const val MAX_PLAINTEXT = 65535
    private const val NONCE_SIZE = 32
    private const val MAC_SIZE = 32
    private val SALT = "nip44-v2".toByteArray(Charsets.UTF_8) // UTF-8 bytes == ASCII

    /**
     * The generator is created only the first time a default nonce is needed.
     */
    private val random by lazy { SecureRandom() }

    /**
     * ECDH conversation key between our private key and their X-only public key.
     * Symmetric: convKey(skA, pubB) == convKey(skB, pubA).
     */
    fun conversationKey(sk: ByteArray, theirXOnlyPub32: ByteArray): ByteArray {
        val shared = Secp.sharedXCoord(sk, theirXOnlyPub32)
        return try {
            // HMAC-SHA256 keyed by SALT over the shared X coordinate is the HKDF extract step,
            // giving a 32-byte key.
            val prk = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(SALT, "HmacSHA256")) }.doFinal(shared)
            prk
        } finally {
            // The raw shared secret is wiped even if the MAC call throws.
            shared.fill(0)
        }
    }

    /**
     * Passing a nonce makes the output deterministic; the default draws 32 fresh random bytes on
     * each call.
     */
    fun encrypt(plaintext: String, conversationKey: ByteArray, nonce: ByteArray = randomNonce()): String {
        require(conversationKey.size == 32) { "conversation key must be 32 bytes" }
        require(nonce.size == NONCE_SIZE) { "nonce must be 32 bytes" }

        val padded = pad(plaintext)
        val mk = messageKeys(conversationKey, nonce)
        try {
            val ciphertext = chacha20(mk.chachaKey, mk.chachaNonce, padded)
            val mac = hmacAad(mk.hmacKey, nonce, ciphertext)

            // The layout is version(1) | nonce(32) | ciphertext | mac(32). For "hi", 2 bytes pad
            // to 2+32=34, giving a 99-byte payload.
            val payload = ByteArray(1 + NONCE_SIZE + ciphertext.size + MAC_SIZE)
            payload[0] = VERSION_V2
            System.arraycopy(nonce, 0, payload, 1, NONCE_SIZE)
            System.arraycopy(ciphertext, 0, payload, 1 + NONCE_SIZE, ciphertext.size)
            System.arraycopy(mac, 0, payload, payload.size - MAC_SIZE, MAC_SIZE)
            return Base64.getEncoder().encodeToString(payload)
        } finally {
            mk.chachaKey.fill(0)
            mk.chachaNonce.fill(0)
            mk.hmacKey.fill(0)
            padded.fill(0)
        }
    }

    fun decrypt(payloadBase64: String, conversationKey: ByteArray): String {
        require(conversationKey.size == 32) { "conversation key must be 32 bytes" }

        val payload = try {
            Base64.getDecoder().decode(payloadBase64)
        } catch (e: Throwable) {
            throw IllegalArgumentException("invalid base64", e)
        }

        require(payload.isNotEmpty() && payload[0] == VERSION_V2) { "unsupported nip44 version: ${payload.firstOrNull()}" }
        // The minimum is 1+32+32+32=97 bytes. unpad later enforces the exact padded size.
        require(payload.size >= 1 + NONCE_SIZE + 32 + MAC_SIZE) { "payload too short" }

        val nonce = payload.copyOfRange(1, 1 + NONCE_SIZE)
        val ciphertext = payload.copyOfRange(1 + NONCE_SIZE, payload.size - MAC_SIZE)
        val mac = payload.copyOfRange(payload.size - MAC_SIZE, payload.size)

        val mk = messageKeys(conversationKey, nonce)
        try {
            val expectedMac = hmacAad(mk.hmacKey, nonce, ciphertext)
            // The MAC is verified before any decryption, so a tampered payload throws
            // IllegalArgumentException and no plaintext is produced.
            require(constantTimeEquals(expectedMac, mac)) { "invalid MAC" }
            val padded = chacha20(mk.chachaKey, mk.chachaNonce, ciphertext)
            return unpad(padded)
        } finally {
            mk.chachaKey.fill(0)
            mk.chachaNonce.fill(0)
            mk.hmacKey.fill(0)
        }
    }

    /** The unpadded plaintext length → buffer size mapping from the NIP-44 reference. */
    internal fun calcPaddedLen(len: Int): Int {
        require(len >= MIN_PLAINTEXT)
        if (len <= 32) return 32
        // Worked values: len=100 gives nextPower=128, chunk=32 and a result of 128. len=300 gives
        // nextPower=512, chunk=64 and 64*5=320.
        val nextPower = 1 shl (32 - Integer.numberOfLeadingZeros(len - 1))
        val chunk = if (nextPower <= 256) 32 else nextPower / 8
        return chunk * (((len - 1) / chunk) + 1)
    }

    // ---- internals ----

    data class MessageKeys(val chachaKey: ByteArray, val chachaNonce: ByteArray, val hmacKey: ByteArray)

    private fun messageKeys(conversationKey: ByteArray, nonce: ByteArray): MessageKeys {
        val keys = ByteArray(76)
        HKDFBytesGenerator(SHA256Digest()).apply {
            // Extract is skipped because the conversation key is already a PRK. The nonce acts as
            // HKDF info, and the 76 output bytes are split 32/12/32 below.
            init(HKDFParameters.skipExtractParameters(conversationKey, nonce))
            generateBytes(keys, 0, 76)
        }
        val result = MessageKeys(
            chachaKey = keys.copyOfRange(0, 32),
            chachaNonce = keys.copyOfRange(32, 44),
            hmacKey = keys.copyOfRange(44, 76),
        )
        /**
         * Only the copies in result survive; callers zero those in their own finally blocks.
         */
        keys.fill(0)
        return result
    }

    private fun pad(s: String): ByteArray {
        val unpadded = s.toByteArray(Charsets.UTF_8)
        require(unpadded.size in MIN_PLAINTEXT..MAX_PLAINTEXT) { "plaintext size out of bounds (1..65535)" }
        val paddedLen = calcPaddedLen(unpadded.size)
        val out = ByteArray(2 + paddedLen)
        // The length is a big-endian uint16, for example 300 becomes bytes 0x01 0x2C;
        // MAX_PLAINTEXT keeps it within 16 bits.
        ByteBuffer.wrap(out).putShort(unpadded.size.toShort()) // big-endian uint16 prefix
        System.arraycopy(unpadded, 0, out, 2, unpadded.size)
        // Remaining trailing bytes are already zero-filled.
        return out
    }

    private fun unpad(padded: ByteArray): String {
        require(padded.size >= 2) { "padded too short" }
        // Both bytes are masked to 0..255 so the sign of Byte does not corrupt the length.
        val len = ((padded[0].toInt() and 0xFF) shl 8) or (padded[1].toInt() and 0xFF)
        require(len in MIN_PLAINTEXT..MAX_PLAINTEXT) { "invalid padded length" }
        // A buffer whose total size differs from 2 plus the padded size for the claimed length is
        // rejected.
        require(padded.size == 2 + calcPaddedLen(len)) { "invalid padding" }
        return String(padded, 2, len, Charsets.UTF_8)
    }

    private fun randomNonce(): ByteArray = ByteArray(NONCE_SIZE).also(random::nextBytes)

    private fun hmacAad(key: ByteArray, aad: ByteArray, message: ByteArray): ByteArray {
        // The AAD here is always the 32-byte message nonce, so the MAC covers the nonce followed
        // by the ciphertext.
        require(aad.size == 32) { "aad must be 32 bytes" } // always 32 in NIP-44, checked defensively
        return Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(key, "HmacSHA256"))
            update(aad)
            update(message)
        }.doFinal()
    }

    /**
     * ChaCha20 with a 12-byte nonce (RFC 8439) whose block counter starts at 0.
     */
    private fun chacha20(key: ByteArray, nonce: ByteArray, input: ByteArray): ByteArray {
        require(key.size == 32) { "chacha20 key must be 32 bytes" }
        require(nonce.size == 12) { "chacha20 nonce must be 12 bytes (RFC 8439)" }
        val engine = ChaCha7539Engine().apply {
            // ChaCha20 XORs a keystream, so this same encrypt-mode setup also serves decrypt.
            init(true, ParametersWithIV(KeyParameter(key), nonce))
        }
        val out = ByteArray(input.size)
        engine.processBytes(input, 0, input.size, out, 0)
        return out
    }

    private fun constantTimeEquals(a: ByteArray, b: ByteArray): Boolean {
        // MessageDigest.isEqual compares without stopping at the first differing byte; only a
        // length mismatch returns early.
        if (a.size != b.size) return false
        return MessageDigest.isEqual(a, b)
    }
}
