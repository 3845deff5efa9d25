/*
 * Runs a two-step phone verification against a remote service over pinned HTTP clients, then
 * checks the returned Ed25519 attestation locally. A caller first calls start with its public key
 * in hex to get a nonce and deep link, then calls poll with that nonce and the same key until it
 * gets Verified or Failure. Both network calls run on the IO dispatcher. poll reports Verified
 * only once verifyAttestation accepts the signature and payload fields, and it takes the phone
 * from the signed payload.
 */
package st.silentmode.hermes.verify

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.json.JSONObject
import st.silentmode.hermes.net.HermesXPinning
import java.util.Base64

object HermesVerify {

    /**
     * Throws on network errors, an empty body, ok not being true, or a missing nonce or deep_link;
     * expires_in_ms defaults to 0 and bot to an empty string.
     */
    suspend fun start(pubkeyHex: String): StartResult = withContext(Dispatchers.IO) {
        val body = JSONObject().put("pubkey", pubkeyHex).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://api.example/verify/start")
            .post(body)
            .build()
        val resp = HermesXPinning.clientFor("https://api.example/verify/start")
            .newCall(request)
            .execute()
        resp.use { r ->
            val raw = r.body?.string()
                ?: throw IllegalStateException("empty /start body")
            val parsed = JSONObject(raw)
            if (!parsed.optBoolean("ok", false)) {
                throw IllegalStateException(parsed.optString("err", "verify/start failed"))
            }
            StartResult(
                nonce = parsed.getString("nonce"),
                deepLink = parsed.getString("deep_link"),
                expiresInMs = parsed.optLong("expires_in_ms", 0L),
                bot = parsed.optString("bot", ""),
            )
        }
    }

    /**
     * Unlike start, service-level errors come back as Failure rather than exceptions, though
     * network and JSON parse errors still propagate. A response with ok true but verified false
     * means Pending, so the caller polls again.
     */
    suspend fun poll(nonce: String, expectPubkeyHex: String): StatusResult = withContext(Dispatchers.IO) {
        val url = "https://api.example/verify/status?nonce=$nonce"
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        HermesXPinning.clientFor(url)
            .newCall(request)
            .execute()
            .use { resp ->
                val raw = resp.body?.string()
                    ?: return@use StatusResult.Failure("empty /status body")
                val parsed = JSONObject(raw)
                if (!parsed.optBoolean("ok", false)) {
                    return@use StatusResult.Failure(parsed.optString("err", "verify/status failed"))
                }
                if (!parsed.optBoolean("verified", false)) {
                    return@use StatusResult.Pending
                }
                val att = Attestation.fromJson(parsed.optJSONObject("attestation"))
                    ?: return@use StatusResult.Failure("missing attestation on verified response")
                // The response's phone becomes the expected phone; when it is absent the empty
                // string makes verifyAttestation skip the phone check.
                val phone = parsed.optString("phone", "")
                // This ts is only reported back in Verified; freshness is judged on the payload's
                // own ts.
                val ts = parsed.optLong("ts", System.currentTimeMillis())
                if (!verifyAttestation(att, expectPubkeyHex, phone)) {
                    return@use StatusResult.Failure(
                        "attestation did not verify (bad signature, wrong pubkey, or stale)"
                    )
                }
                // The phone comes from the signed payload, not from the unsigned response field.
                StatusResult.Verified(payloadPhone(att), att, ts)
            }
    }

    /**
     * Called only after verifyAttestation has decoded and parsed this same payload, so the decode
     * repeats that work.
     */
    private fun payloadPhone(att: Attestation): String {
        val payload = b64uDecode(att.payloadB64u)
        return JSONObject(String(payload, Charsets.UTF_8)).optString("phone", "")
    }

    /**
     * Checks the Ed25519 signature against the embedded key (setting: system property
     * `hermes.verify.key`, same encoding, replaces it), then the payload's
     * version, pubkey, optional phone and age (at most 365 days).
     */
    fun verifyAttestation(
        att: Attestation,
        expectPubkeyHex: String,
        expectPhone: String?,
    ): Boolean = try {
        val payload = b64uDecode(att.payloadB64u)
        val sig = b64uDecode(att.sigB64u)
        val raw32 = b64uDecode(System.getProperty("hermes.verify.key") ?: "MCowBQYDK2VwAyEAA3td232aywvytm9KB2zKDNy-IrsRnH9AThH_wBBvKzQ")
        // A decoded key of any other length is rejected before any signature work.
        if (raw32.size != 44) {
            false
        } else {
            // The embedded key is an X.509 SubjectPublicKeyInfo; the raw key is its last 32 bytes.
            val pubKey = Ed25519PublicKeyParameters(raw32.copyOfRange(raw32.size - 32, raw32.size), 0)
            val v = Ed25519Signer().apply { init(false, pubKey); update(payload, 0, payload.size) }
            val sigOk = v.verifySignature(sig)
            if (!sigOk) {
                false
            } else {
                val parsed = JSONObject(String(payload, Charsets.UTF_8))
                val v1 = parsed.optInt("v", -1)
                val gotPubkey = parsed.optString("pubkey", "")
                val gotPhone = parsed.optString("phone", "")
                val gotTs = parsed.optLong("ts", 0L)

                val versionOk   = v1 == 1
                val pubkeyOk    = gotPubkey == expectPubkeyHex
                // A null or empty expected phone accepts whatever phone the payload carries.
                val phoneOk     = expectPhone == null || expectPhone.isEmpty() || gotPhone == expectPhone
                val now = System.currentTimeMillis()
                val ageMs       = now - gotTs
                // Example: a ts one hour old gives an age of 3,600,000 ms and passes; a missing ts
                // (0) gives an age of decades and fails, as does any future ts, whose age is
                // negative.
                val freshOk = ageMs in 0..(365L * 86_400_000L)

                versionOk && pubkeyOk && phoneOk && freshOk
            }
        }
    } catch (_: Throwable) {
        false
    }

    /**
     * Maps the URL-safe alphabet back to standard Base64 and restores padding; e.g. a 6-character
     * input has remainder 2 and gets "==" appended.
     */
    private fun b64uDecode(s: String): ByteArray {
        val padded = run {
            val m = s.replace('-', '+').replace('_', '/')
            val rem = m.length % 4
            if (rem == 0) m else m + "=".repeat(4 - rem)
        }
        return Base64.getDecoder().decode(padded)
    }
}
