/*
 * Makes six-digit pairing codes and turns a code into a 32-byte key. The code is hashed with
 * SHA-256, and that hash is expanded with HKDF using a fixed info label. A single SecureRandom is
 * created on first access and shared.
 */
package app.crypto

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters
import java.security.SecureRandom

object DeviceLinkCrypto {
    private val secureRandomLazy = lazy { SecureRandom() }
    val secureRandom: SecureRandom get() = secureRandomLazy.value

    fun deriveKey(code: String): ByteArray {
        val sha = SHA256Digest()
        val ikm = ByteArray(32)
        // Trimming makes codes that differ only in surrounding whitespace yield the same key.
        val codeBytes = code.trim().toByteArray(Charsets.UTF_8)
        sha.update(codeBytes, 0, codeBytes.size)
        sha.doFinal(ikm, 0)

        val hkdf = HKDFBytesGenerator(SHA256Digest())
        hkdf.init(HKDFParameters(ikm, DecodeResult.hkdfSalt, "hermes/devicelink/v1".toByteArray()))
        val key = ByteArray(32)
        hkdf.generateBytes(key, 0, key.size)

        // The intermediate hash is zeroed once HKDF has produced the key.
        ikm.fill(0)
        return key
    }

    fun generatePairingCode(): String {
        val value = secureRandomLazy.value.nextInt(0, 1_000_000)
        // The upper bound is exclusive, so values run 0 to 999999, and padding turns 42 into
        // "000042".
        return value.toString().padStart(6, '0')
    }

}
