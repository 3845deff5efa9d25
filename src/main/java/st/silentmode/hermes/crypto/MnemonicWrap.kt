/*
 * Encrypts a mnemonic under a password and decrypts it back. Each wrap draws a fresh random salt
 * and nonce, stretches the password with scrypt into a 32-byte AES key, and seals the text with
 * AES-GCM, storing the ciphertext and tag separately. Unwrap rejoins them, and both paths zero the
 * derived key afterwards.
 */
package st.silentmode.hermes.crypto

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.crypto.generators.SCrypt

/** scrypt parameters used for new wraps (N=32768). */
private const val SCRYPT_N = 1 shl 15
private const val SCRYPT_R = 8
private const val SCRYPT_P = 1
private const val SCRYPT_DK_LEN = 32
private const val SALT_LEN = 16
private const val NONCE_LEN = 12
private const val TAG_LEN_BITS = 128
/**
 * 128 bits is 16 bytes; the JCE GCM cipher appends the tag to the end of the doFinal output.
 */
private const val TAG_LEN_BYTES = TAG_LEN_BITS / 8

const val HERMES_WRAP_CIPHER = "aes-256-gcm"
const val HERMES_WRAP_V = 1

/**
 * Lazy, so the generator is only created on the first wrap.
 */
private val secureRandom: SecureRandom by lazy { SecureRandom() }

/**
 * Wrap a mnemonic at rest. Returned struct is everything required to
 * unwrap given the same password.
 */
fun wrapMnemonic(mnemonic: String, password: String): HermesWrap {
    val salt = ByteArray(SALT_LEN).also(secureRandom::nextBytes)
    // The nonce is fresh for every wrap, since GCM must never reuse a nonce under the same key.
    val nonce = ByteArray(NONCE_LEN).also(secureRandom::nextBytes)

    val derivedKey = SCrypt.generate(
        password.toByteArray(Charsets.UTF_8),
        salt, SCRYPT_N, SCRYPT_R, SCRYPT_P, SCRYPT_DK_LEN
    )
    try {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(derivedKey, "AES"),
            GCMParameterSpec(TAG_LEN_BITS, nonce)
        )
        val combined = cipher.doFinal(mnemonic.toByteArray(Charsets.UTF_8))
        // For a 24-byte mnemonic, doFinal returns 40 bytes, so the ciphertext is bytes 0 to 24 and
        // the tag is bytes 24 to 40.
        val ciphertext = combined.copyOfRange(0, combined.size - TAG_LEN_BYTES)
        val tag = combined.copyOfRange(combined.size - TAG_LEN_BYTES, combined.size)
        return HermesWrap(salt, nonce, ciphertext, tag)
    } finally {
        // Runs even if encryption throws, so the key bytes do not stay in memory.
        derivedKey.fill(0)
    }
}

/**
 * Unwrap a stored mnemonic with the scrypt parameters recorded in [wrap].
 * Throws [IllegalArgumentException] on a wrong password (the GCM tag check fails).
 */
fun unwrapMnemonic(wrap: HermesWrap, password: String): String {
    val derivedKey = SCrypt.generate(
        password.toByteArray(Charsets.UTF_8),
        wrap.salt, wrap.scryptN, wrap.scryptR, wrap.scryptP, SCRYPT_DK_LEN
    )
    try {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(derivedKey, "AES"),
            GCMParameterSpec(TAG_LEN_BITS, wrap.nonce)
        )
        // Rebuilds the ciphertext followed by the tag, which is the layout GCM decryption expects.
        val combined = ByteArray(wrap.ciphertext.size + wrap.tag.size)
        System.arraycopy(wrap.ciphertext, 0, combined, 0, wrap.ciphertext.size)
        System.arraycopy(wrap.tag, 0, combined, wrap.ciphertext.size, wrap.tag.size)
        val plain = try {
            cipher.doFinal(combined)
        } catch (t: Throwable) {
            // Any decryption failure, including a tag mismatch, is reported as this exception.
            throw IllegalArgumentException("wrong password", t)
        }
        return String(plain, Charsets.UTF_8)
    } finally {
        derivedKey.fill(0)
    }
}
