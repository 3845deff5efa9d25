package app.directory

import java.util.Arrays
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import st.silentmode.hermes.net.HermesXPinning
import st.silentmode.hermes.verify.Attestation

/**
 * Register identity blob on server, bound to the phone hash and an optional [Attestation].
 *
 * Payload POST:
 *   /id/put → { account_id, salt_b64u, verifier_b64u, blob_b64u,
 *               require_phone_verify: true, phone_e164_sha256_hex: <sha256Hex("phone:" + phone)>,
 *               tg_attestation: { payload_b64u, sig_b64u} }
 *
 * 409 → Conflict, 403 → AttestationStale, other non-2xx → NetworkErrorResult, otherwise Registered.
 *
 * ## Why on-phone hash
 * Plain phone number does not leave the device. Only its hash is sent,
 * both as account_id and as phone_e164_sha256_hex.
 */
class RegisterAccountWithAttestation(
    private val sk: ByteArray,
    private val phone: String,
    private val password: CharArray,
    private val attestation: Attestation?,
) {
    suspend operator fun invoke(): IdentityResult {
        require(sk.size == 32)
        // Compute phone hash on-device; only the hash is sent, never the phone itself.
        val phoneHash = VerifyCrypto.sha256Hex("phone:$phone")

        val salt = ByteArray(16).also(VerifyCrypto.random::nextBytes)
        val keyMaterial = VerifyCrypto.deriveScryptKey(password, salt)
        val encKey = keyMaterial.copyOfRange(0, 32)
        val verifier = keyMaterial.copyOfRange(32, 64)
        try {
            val iv = ByteArray(12).also(VerifyCrypto.random::nextBytes)
            val ct = VerifyCrypto.encryptAesGcm(sk, encKey, iv)
            val blob = iv + ct

            val body = JSONObject().apply {
                // The same hash is the account_id, so FetchIdentity must be given this hash, not
                // the phone, to find the account.
                put("account_id", phoneHash)
                put("salt_b64u", VerifyCrypto.base64UrlEncode(salt))
                put("verifier_b64u", VerifyCrypto.base64UrlEncode(verifier))
                put("blob_b64u", VerifyCrypto.base64UrlEncode(blob))
                put("require_phone_verify", true)
                put("phone_e164_sha256_hex", phoneHash)
                // Without an attestation the tg_attestation key is left out entirely rather than
                // sent as null.
                if (attestation != null) {
                    put("tg_attestation", JSONObject().apply {
                        put("payload_b64u", attestation.payloadB64u)
                        put("sig_b64u", attestation.sigB64u)
                    })
                }
            }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

            val req = Request.Builder().url("https://directory.example/id/put").post(body).build()
            return try {
                HermesXPinning.clientFor("https://directory.example/id").newCall(req).execute().use { resp ->
                    when {
                        resp.code == 409 -> Conflict
                        // 403 is matched before the generic non-2xx branch so it maps to
                        // AttestationStale.
                        resp.code == 403 -> {
                            // The fallback text applies only when parsing throws; a parsable body
                            // without "err" yields an empty message, since optString returns an
                            // empty string.
                            val err = runCatching { JSONObject(resp.body?.string() ?: "{}").optString("err") }.getOrNull()
                            AttestationStale(err ?: "attestation rejected")
                        }
                        !resp.isSuccessful -> NetworkErrorResult("HTTP ${resp.code}")
                        else -> Registered
                    }
                }
            } catch (t: Throwable) {
                NetworkErrorResult(t.message ?: "network error")
            }
        } finally {
            // encKey and verifier are separate copies from copyOfRange, so keyMaterial is cleared
            // too; finally also runs after the returns above.
            Arrays.fill(encKey, 0)
            Arrays.fill(verifier, 0)
            Arrays.fill(keyMaterial, 0)
        }
    }
}
