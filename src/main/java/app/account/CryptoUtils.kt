/*
 * Supplies shared crypto helpers for account setup and key fetch: scrypt key derivation, unpadded
 * URL-safe Base64, and prefixed SHA-256 lookup hashes over trimmed, lowercased input.
 */
package app.account

import java.nio.CharBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import org.bouncycastle.crypto.generators.SCrypt

object CryptoUtils {
    val RANDOM = SecureRandom()

    fun toBase64Url(data: ByteArray): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(data)

    fun deriveKey(password: CharArray, salt: ByteArray): ByteArray {
        // Encodes the chars straight to UTF-8 bytes, and the finally below zeroes that copy even
        // if scrypt throws.
        val pwBytes = Charsets.UTF_8.encode(CharBuffer.wrap(password))
            .let { buf -> ByteArray(buf.remaining()).also { buf.get(it) } }
        return try {
            // N=16384, r=8, p=1 and 64 output bytes, which callers split into two 32-byte halves.
            SCrypt.generate(pwBytes, salt, 16384, 8, 1, 64)
        } finally {
            pwBytes.fill(0)
        }
    }

    fun emailLookupHash(email: String): String {
        val normalized = email.trim().lowercase()
        // The prefix keeps an email and an account id with the same text from giving the same
        // hash.
        return sha256Hex("email:$normalized")
    }

    fun userLookupHash(accountId: String): String {
        val normalized = accountId.trim().lowercase()
        return sha256Hex("user:$normalized")
    }

    fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        return buildString(64) {
            for (b in digest) append("%02x".format(b))
        }
    }
}
