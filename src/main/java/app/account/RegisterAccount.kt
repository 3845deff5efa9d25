/*
 * Registers an account by wrapping a 32-byte secret key under a password. A fresh salt feeds
 * scrypt, the first half of its output encrypts the key with AES-GCM, and the salt, verifier and
 * blob are posted together. It blocks the calling thread for scrypt and the HTTP call, and it maps
 * the reply to Result values.
 */
package app.account

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import st.silentmode.hermes.net.HermesXPinning

class RegisterAccount(
    private val secretKey: ByteArray,
    private val password: CharArray,
    private val accountId: String,
) : Function0<Result> {

    override fun invoke(): Result {
        // A wrong key size throws IllegalArgumentException before any work or request.
        require(secretKey.size == 32)
        val salt = ByteArray(16).also { CryptoUtils.RANDOM.nextBytes(it) }
        val kdfOut = CryptoUtils.deriveKey(password, salt)
        // First half of the scrypt output encrypts the key, second half is sent as verifier
        val K_enc = kdfOut.copyOfRange(0, 32)
        val verifier = kdfOut.copyOfRange(32, 64)

        // Each encryption gets a new 12-byte IV, which the blob stores in front so the fetch can
        // split at offset 12.
        val iv = ByteArray(12).also { CryptoUtils.RANDOM.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(K_enc, "AES"), GCMParameterSpec(128, iv))
        val ciphertext = cipher.doFinal(secretKey)
        // For a 32-byte key the layout is a 12-byte IV plus 48 bytes of ciphertext and tag, which
        // is 60 bytes.
        val blob = ByteArray(iv.size + ciphertext.size)
        System.arraycopy(iv, 0, blob, 0, iv.size)
        System.arraycopy(ciphertext, 0, blob, iv.size, ciphertext.size)

        val json = JSONObject().apply {
            put("account_id", accountId)
            put("salt_b64u", CryptoUtils.toBase64Url(salt))
            put("verifier_b64u", CryptoUtils.toBase64Url(verifier))
            put("blob_b64u", CryptoUtils.toBase64Url(blob))
        }

        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        val request = Request.Builder()
            .url("https://api.example/id/put")
            .method("POST", body)
            .build()

        try {
            return try {
                HermesXPinning.clientFor("https://api.example/id").newCall(request).execute().use { response ->
                    when {
                        // 409 is checked first so an id conflict is not reported as a generic HTTP
                        // error.
                        response.code == 409 -> IdConflict
                        !response.isSuccessful -> NetworkError("HTTP ${response.code}")
                        else -> Registered
                    }
                }
            } catch (error: Throwable) {
                NetworkError(error.message ?: "network error")
            }
        } finally {
            K_enc.fill(0)
            verifier.fill(0)
            kdfOut.fill(0)
        }
    }
}
