package app.directory

import java.util.Arrays
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import st.silentmode.hermes.net.HermesXPinning

/**
 * RegisterAccount — полный клиентский цикл:
 *   1. salt (16 байт)             → случайный, уходит на сервер через /id/put
 *   2. (encKey, verifier) = scrypt(password, salt)  (64 байта)
 *   3. iv (12 байт)               → случайный
 *   4. blob = iv || AES-GCM(encKey, iv, sk)
 *   5. POST /id/put → body { account_id, salt_b64u, verifier_b64u, blob_b64u }
 *   6. 409 → Conflict / не 2xx → NetworkErrorResult / иначе → Registered.
 *
 * Пароль НИКОГДА не передаётся в plaintext. Сервер не может восстановить sk без пароля.
 *
 * Производный ключ (encKey, verifier) обнуляется в finally.
 */
class RegisterAccount(
    private val sk: ByteArray,
    private val password: CharArray,
    private val accountId: String,
) {
    suspend operator fun invoke(): IdentityResult {
        // sk must be exactly 32 bytes, or IllegalArgumentException is thrown before anything is
        // derived or sent.
        require(sk.size == 32)
        val salt = ByteArray(16).also(VerifyCrypto.random::nextBytes)
        val key = VerifyCrypto.deriveScryptKey(password, salt)
        // Bytes 0..31 of the 64-byte scrypt output are the AES key and stay local; bytes 32..63
        // are the verifier sent to the server.
        val encKey = key.copyOfRange(0, 32)
        val verifier = key.copyOfRange(32, 64)
        try {
            val iv = ByteArray(12).also(VerifyCrypto.random::nextBytes)
            val ct = VerifyCrypto.encryptAesGcm(sk, encKey, iv)
            // FetchIdentity reads the IV back from the first 12 bytes of the blob, so this order
            // must match.
            val blob = iv + ct
            val body = JSONObject().apply {
                put("account_id", accountId)
                put("salt_b64u", VerifyCrypto.base64UrlEncode(salt))
                put("verifier_b64u", VerifyCrypto.base64UrlEncode(verifier))
                put("blob_b64u", VerifyCrypto.base64UrlEncode(blob))
            }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            val req = Request.Builder().url("https://directory.example/id/put").post(body).build()
            return try {
                HermesXPinning.clientFor("https://directory.example/id").newCall(req).execute().use { resp ->
                    when {
                        // 409 is checked before isSuccessful so a conflict is not reported as a
                        // network error.
                        resp.code == 409 -> Conflict
                        !resp.isSuccessful -> NetworkErrorResult("HTTP ${resp.code}")
                        else -> Registered
                    }
                }
            } catch (t: Throwable) {
                NetworkErrorResult(t.message ?: "network error")
            }
        } finally {
            // обнуляем производный ключ
            Arrays.fill(encKey, 0)
            Arrays.fill(verifier, 0)
            Arrays.fill(key, 0)
        }
    }
}
