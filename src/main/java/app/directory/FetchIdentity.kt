/*
 * Recovers a 32-byte secret key from the directory server using only an account id and password.
 * It fetches the account's salt, derives 64 bytes with scrypt, sends the second half as a
 * verifier, and decrypts the returned blob with the first half. Each server or network outcome
 * maps to a distinct AttestationResult.
 */
package app.directory

import java.util.Arrays
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import st.silentmode.hermes.net.HermesXPinning

/**
 * FetchIdentity — полный клиентский цикл:
 *   1. VerifyCrypto.lookupAccount → salt_b64u.
 *      Аккаунта или salt нет → NotFound, ничего дальше.
 *   2. (encKey, verifier) = scrypt(password, salt) (64 байта)
 *   3. POST /id/get с verifier_b64u.
 *      404 → NotFound / 401 → Unauthorized / 429 → RateLimited / 2xx → { blob_b64u }
 *   4. decrypt AES-GCM(encKey, iv=blob[0..12], ciphertext=blob[12..]) → sk
 *   5. Return Success(sk)
 *
 * Пароль НИКОГДА не передаётся в plain: на сервер уходит только verifier.
 */
class FetchIdentity(
    private val accountId: String,
    private val password: CharArray,
) {
    suspend operator fun invoke(): AttestationResult {
        // Step 1: salt
        val saltInfo = try {
            VerifyCrypto.lookupAccount(accountId)
        } catch (t: Throwable) {
            // A lookup failure returns before scrypt runs, so there is no derived key to wipe yet.
            return VerifyError(t.message ?: "network error")
        }
        if (!saltInfo.exists) return NotFound
        // An account reported as existing but without a salt is also treated as NotFound.
        val saltB64u = saltInfo.saltB64u ?: return NotFound
        val salt = VerifyCrypto.base64UrlDecode(saltB64u)

        // Step 2: scrypt-derive
        val key = VerifyCrypto.deriveScryptKey(password, salt)
        val encKey = key.copyOfRange(0, 32)
        val verifier = key.copyOfRange(32, 64)
        // This try/finally encloses every later return and exception, so all three key buffers are
        // zeroed on every exit after derivation.
        try {
            // Step 3: POST /id/get
            val body = JSONObject().apply {
                put("account_id", accountId)
                put("verifier_b64u", VerifyCrypto.base64UrlEncode(verifier))
            }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            val req = Request.Builder().url("https://directory.example/id/get").post(body).build()
            try {
                HermesXPinning.clientFor("https://directory.example/id").newCall(req).execute().use { resp ->
                    when (resp.code) {
                        404 -> return NotFound
                        401 -> return Unauthorized
                        429 -> {
                            val bodyText = resp.body?.string() ?: "{}"
                            // A missing retry_in_ms falls back to 15 × 60 × 1000 = 900000 ms; a
                            // non-JSON body throws and is caught below.
                            val retryAfterMs = JSONObject(bodyText).optLong("retry_in_ms", 15 * 60 * 1000L)
                            return RateLimited(retryAfterMs)
                        }
                        // The codes 404, 401 and 429 are matched first, so only other non-2xx
                        // codes get here; 2xx falls through.
                        !in 200..299 -> return VerifyError("HTTP ${resp.code}")
                    }
                    val respJson = JSONObject(resp.body?.string() ?: "{}")
                    val blob = VerifyCrypto.base64UrlDecode(respJson.getString("blob_b64u"))
                    // A 12-byte IV plus a 16-byte GCM tag is the minimum; a 32-byte sk means a
                    // 60-byte blob.
                    if (blob.size < 12 + 16) return VerifyError("blob too small")
                    val iv = blob.copyOfRange(0, 12)
                    val ct = blob.copyOfRange(12, blob.size)
                    val sk = VerifyCrypto.decryptAesGcm(ct, encKey, iv)
                    if (sk.size != 32) return VerifyError("decrypted sk is not 32 bytes")
                    return Success(sk)
                }
            } catch (t: Throwable) {
                // This also catches getString throwing when blob_b64u is absent.
                return VerifyError(t.message ?: "network error")
            }
        } finally {
            Arrays.fill(encKey, 0)
            Arrays.fill(verifier, 0)
            Arrays.fill(key, 0)
        }
    }
}
