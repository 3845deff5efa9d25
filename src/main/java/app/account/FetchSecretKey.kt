/*
 * Recovers an account's 32-byte secret key from a password. It fetches the account's salt, derives
 * scrypt output, posts the second half as a verifier, and decrypts the returned blob with the
 * first half using AES-GCM. Failures of either network step become ProtocolError, and the derived
 * key material is zeroed when the call ends.
 */
package app.account

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import st.silentmode.hermes.net.HermesXPinning

class FetchSecretKey(private val accountId: String, private val password: CharArray) {
    suspend operator fun invoke(): Outcome {
        val info = try {
            // The salt lookup runs on the IO dispatcher, and any throw here ends the flow before a
            // key is derived.
            withContext(Dispatchers.IO) { fetchSaltInfo(accountId) }
        } catch (t: Throwable) {
            return ProtocolError(t.message ?: "network error")
        }
        if (!info.exists) return NotFound
        val saltB64u = info.saltB64u ?: return NotFound
        val salt = Base64.getUrlDecoder().decode(saltB64u)
        // scrypt is CPU-bound, so it runs on the Default dispatcher.
        val kdfOut = withContext(Dispatchers.Default) { CryptoUtils.deriveKey(password, salt) }
        val K_enc = kdfOut.copyOfRange(0, 32)
        val verifier = kdfOut.copyOfRange(32, 64)
        val json = JSONObject().apply {
            put("account_id", accountId)
            put("verifier_b64u", CryptoUtils.toBase64Url(verifier))
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        val request = Request.Builder()
            .url("https://api.example/id/get")
            .method("POST", body)
            .build()

        try {
            return withContext(Dispatchers.IO) { try {
                HermesXPinning.clientFor("https://api.example/id").newCall(request).execute().use { response ->
                    when {
                        // Specific codes are matched before the generic failure branch. A 429
                        // reply without retry_in_ms waits 900000 ms.
                        response.code == 404 -> NotFound
                        response.code == 401 -> Unauthorized
                        response.code == 429 -> RateLimited(
                            JSONObject(response.body?.string() ?: "{}").optLong("retry_in_ms", 900_000)
                        )
                        !response.isSuccessful -> ProtocolError("HTTP ${response.code}")
                        else -> {
                            val respObj = JSONObject(response.body?.string() ?: "{}")
                            val blobB64u = respObj.getString("blob_b64u")
                            val blob = Base64.getUrlDecoder().decode(blobB64u)
                            // Blob layout: 12-byte IV followed by ciphertext with 16-byte GCM tag
                            if (blob.size < 12 + 16) return@use ProtocolError("blob too small")
                            val iv = blob.copyOfRange(0, 12)
                            val ciphertext = blob.copyOfRange(12, blob.size)
                            val c = Cipher.getInstance("AES/GCM/NoPadding")
                            c.init(Cipher.DECRYPT_MODE, SecretKeySpec(K_enc, "AES"), GCMParameterSpec(128, iv))
                            // A wrong password or an altered blob fails the tag check here, and
                            // the throw is caught below and becomes ProtocolError.
                            val sk = c.doFinal(ciphertext)
                            if (sk.size != 32) ProtocolError("decrypted sk is not 32 bytes")
                            else SecretKeyResult(sk)
                        }
                    }
                }
            } catch (t: Throwable) {
                ProtocolError(t.message ?: "network error")
            } }
        } finally {
            // Runs on every path once the response is handled; the returned key is not zeroed and
            // belongs to the caller.
            K_enc.fill(0)
            verifier.fill(0)
            kdfOut.fill(0)
        }
    }
}
