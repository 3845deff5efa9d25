package st.silentmode.hermes.identity

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import org.json.JSONObject
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Wrap / unwrap the Nostr secret key on-device using an Android Keystore key.
 *
 * The Keystore key is opaque : we can call `Cipher.init(ENCRYPT_MODE, key)` but never read
 * raw bytes. The blob written to SharedPreferences is a JSON object holding the version,
 * the hex-encoded GCM nonce, the hex-encoded ciphertext+tag and the StrongBox flag.
 *
 * We never persist raw sk bytes anywhere; restore is a fresh unwrap on every use.
 */
object KeystoreVault {

    private const val KEY_ALIAS = "hermes.sk.wrap-v1"
    private const val PREF_FILE = "hermes.identity"
    private const val PREF_KEY_BLOB = "sk-blob"
    private const val PREF_KEY_MNEMONIC = "mnemonic-blob"

    /**
     * Report whether a sealed identity already exists on this device (without unsealing it).
     */
    fun hasSealedIdentity(context: Context): Boolean {
        val blob = prefs(context).getString(PREF_KEY_BLOB, null)
        return !blob.isNullOrBlank()
    }

    /**
     * Report whether a sealed mnemonic already exists on this device (without unsealing it).
     */
    fun hasSealedMnemonic(context: Context): Boolean {
        val blob = prefs(context).getString(PREF_KEY_MNEMONIC, null)
        return !blob.isNullOrBlank()
    }

    /**
     * Fetch the Keystore AES-256 key, or generate it, preferring StrongBox when available.
     * Returns the key plus a StrongBox flag that the caller records next to the ciphertext.
     * An existing key always reports false. We fall back silently to a regular Keystore key
     * on devices that don't expose StrongBox.
     */
    private fun getOrCreateKey(): Pair<SecretKey, Boolean> {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // A key from an earlier run reports false even if it was made in StrongBox, so the stored
        // flag only reflects keys generated in this call.
        keyStore.getKey(KEY_ALIAS, null)?.let {
            return Pair(it as SecretKey, false)
        }

        val keyGen = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore",
        )
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setRandomizedEncryptionRequired(true)

        // StrongBox is advertised from API 28 onwards. Try it first; fall back
        // without error if the keymaster doesn't support it.
        if (Build.VERSION.SDK_INT >= 28) {
            var strongboxInitOk = true
            try {
                // Failure here covers builder or init rejection; generateKey can also fail later
                // on devices without StrongBox.
                spec.setIsStrongBoxBacked(true)
                keyGen.init(spec.build())
            } catch (t: Throwable) {
                strongboxInitOk = false
            }
            if (strongboxInitOk) {
                try {
                    return Pair(keyGen.generateKey(), true)
                } catch (t: Throwable) {
                }
            }
            // Builder is reused, so the StrongBox request must be cleared before the plain init
            // below.
            spec.setIsStrongBoxBacked(false)
        }

        keyGen.init(spec.build())
        val secretKey = keyGen.generateKey()
        // A plain Keystore key, so the flag is false.
        return Pair(secretKey, false)
    }

    /**
     * Seal [sk] (32 raw bytes) under the Keystore AES key. Writes the sealed blob to
     * SharedPreferences, overwriting any previous identity.
     *
     * The caller should zeroise [sk] after this call returns; we do not hold the reference.
     */
    fun sealSk(context: Context, sk: ByteArray) {
        // Fails before any Keystore key is created for a wrong-length sk.
        require(sk.size == 32) { "sk must be exactly 32 bytes" }
        val (key, strongboxUsed) = getOrCreateKey()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The IV is chosen by the Keystore because randomized encryption is required; it must be
        // stored to decrypt.
        val nonce = cipher.iv
        val ct = cipher.doFinal(sk)

        val blob = JSONObject()
            .put("v", 1)
            .put("nonce", bytesToHex(nonce))
            .put("ct", bytesToHex(ct))
            .put("strongbox", strongboxUsed)
            .toString()

        // apply() writes asynchronously; a read in the same process still sees the new value.
        prefs(context).edit().putString(PREF_KEY_BLOB, blob).apply()
    }

    /**
     * Unseal the stored Nostr sk. Returns null if no identity is present.
     *
     * The caller should zero the returned array as soon as it's used - we do not keep
     * long-lived copies.
     */
    fun unsealSk(context: Context): ByteArray? {
        val stored = prefs(context).getString(PREF_KEY_BLOB, null) ?: return null
        val json = JSONObject(stored)
        // Any other version aborts with IllegalArgumentException rather than a decrypt attempt.
        require(json.getInt("v") == 1) { "unsupported sealed-sk blob v=${json.optInt("v")}" }
        val nonce = hexToBytes(json.getString("nonce"))
        val ct = hexToBytes(json.getString("ct"))

        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // If the Keystore key was deleted while the blob remains, the cast fails on null and
        // throws.
        val key = keyStore.getKey(KEY_ALIAS, null) as SecretKey
        val cipher = Cipher.getInstance(TRANSFORMATION).apply {
            // Tag length 128 matches the GCM default used when sealing, so the tag check passes
            // only for intact ciphertext.
            init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LEN_BITS, nonce))
        }
        // A tampered blob or a regenerated key makes doFinal throw, not return wrong bytes.
        return cipher.doFinal(ct)
    }

    /**
     * Seal [mnemonic] (the raw BIP-39 phrase) under the same Keystore AES key used for the sk.
     */
    fun sealMnemonic(context: Context, mnemonic: String) {
        val (key, strongboxUsed) = getOrCreateKey()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val plain = mnemonic.toByteArray(Charsets.UTF_8)
        val ctBytes = cipher.doFinal(plain)
        // Read after doFinal here but before it in sealSk; both get the same IV from init.
        val nonce = cipher.iv
        // Only the byte copy is wiped; the mnemonic String itself stays in memory.
        plain.fill(0)

        val blob = JSONObject()
            .put("v", 1)
            .put("nonce", bytesToHex(nonce))
            .put("ct", bytesToHex(ctBytes))
            .put("strongbox", strongboxUsed)
            .toString()

        prefs(context).edit().putString(PREF_KEY_MNEMONIC, blob).apply()
    }

    /**
     * Unseal the stored BIP-39 mnemonic. Returns null if none is present.
     */
    fun unsealMnemonic(context: Context): String? {
        val stored = prefs(context).getString(PREF_KEY_MNEMONIC, null) ?: return null
        val json = JSONObject(stored)
        require(json.getInt("v") == 1) { "unsupported sealed-mnemonic blob v=${json.optInt("v")}" }
        val nonce = hexToBytes(json.getString("nonce"))
        val ct = hexToBytes(json.getString("ct"))

        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val key = keyStore.getKey(KEY_ALIAS, null) as SecretKey
        val cipher = Cipher.getInstance(TRANSFORMATION).apply {
            init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LEN_BITS, nonce))
        }
        val plain = cipher.doFinal(ct)
        // The decrypted byte array is left unwiped.
        return String(plain, Charsets.UTF_8)
    }

    /** Wipe the sealed identity + mnemonic + Keystore key. Idempotent. */
    fun clear(context: Context) {
        prefs(context).edit()
            .remove(PREF_KEY_BLOB)
            .remove(PREF_KEY_MNEMONIC)
            .apply()
        // Key deletion errors are ignored so signing out still succeeds after prefs are removed.
        runCatching {
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            keyStore.deleteEntry(KEY_ALIAS)
        }
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)

    private fun bytesToBase64(b: ByteArray): String =
        Base64.encodeToString(b, Base64.NO_WRAP)

    private fun bytesToHex(b: ByteArray): String {
        val sb = StringBuilder(b.size * 2)
        // %02x on a Byte prints two hex digits, e.g. -1 gives "ff".
        for (x in b) sb.append(String.format("%02x", x))
        return sb.toString()
    }

    private fun hexToBytes(hex: String): ByteArray {
        // An odd-length string drops its last digit; a non-hex character gives digit -1 and
        // corrupts that byte.
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            out[i] = ((Character.digit(hex[i * 2], 16) shl 4) or
                Character.digit(hex[i * 2 + 1], 16)).toByte()
        }
        return out
    }

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val TAG_LEN_BITS = 128
}
