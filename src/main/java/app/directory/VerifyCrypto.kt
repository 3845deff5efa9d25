/*
 * Supplies AES-GCM sealing, URL-safe base64, SCrypt key stretching, SHA-256 account ids and the
 * attestation-based register and verify flows for directory accounts. The verify path hashes the
 * phone into an account id and fetches that account's salt. It then stretches the passphrase with
 * SCrypt into 64 bytes, sends the second half as a verifier together with the attestation, and
 * opens the returned blob with the first half as the AES key. The lookup must succeed before
 * derivation, because the salt comes from the server. Passphrase copies and derived buffers are
 * wiped in finally blocks, whatever the outcome.
 */
package app.directory

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.bouncycastle.crypto.generators.SCrypt
import org.json.JSONObject
import st.silentmode.hermes.net.HermesXPinning
import st.silentmode.hermes.verify.Attestation
import util.AppLog

/** AES-GCM crypto + account-id helpers + attestation-based account flow.
 *
 * SCrypt N=16384, r=8, p=1. */
internal object VerifyCrypto {

    internal val random = SecureRandom()

    // ── AES-GCM ─────────────────────────────────────────────────────────────

    internal fun decryptAesGcm(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        // The 128-bit tag means the input must be ciphertext followed by a 16-byte tag; doFinal
        // throws if the tag does not match, e.g. for a wrong key.
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        return c.doFinal(data)
    }

    internal fun encryptAesGcm(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        // Output is the ciphertext with the 16-byte tag appended, so its length is data.size + 16;
        // GCM needs a different iv for each encryption under one key.
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        return c.doFinal(data)
    }

    // ── URL-safe base64 (no padding, no line wraps) ────────────────────────

    internal fun base64UrlEncode(bytes: ByteArray): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /**
     * The URL decoder accepts input with or without trailing padding; characters outside the
     * URL-safe alphabet make it throw IllegalArgumentException.
     */
    internal fun base64UrlDecode(s: String): ByteArray = Base64.getUrlDecoder().decode(s)

    /** Derive 64-byte SCrypt output (32-byte AES key + 32-byte verifier). */
    internal fun deriveScryptKey(passphraseChars: CharArray, salt: ByteArray): ByteArray {
        // Encoding from the char array, rather than building a String, yields a byte array that
        // can be zeroed after use; UTF-8 keeps non-ASCII passphrases stable.
        val passBuf: CharBuffer = CharBuffer.wrap(passphraseChars)
        val utf8: ByteBuffer = Charsets.UTF_8.encode(passBuf)
        val passBytes = ByteArray(utf8.remaining())
        utf8.get(passBytes)
        try {
            // The 64-byte output is split by callers into an AES key and a verifier; the finally
            // block zeroes passBytes even when SCrypt throws.
            return SCrypt.generate(passBytes, salt, 16384, 8, 1, 64)
        } finally {
            passBytes.fill(0)
        }
    }

    // ── Account ids (SHA-256 of a prefixed, trimmed, lower-cased value) ────

    internal fun emailAccountId(email: String): String =
        sha256Hex("email:" + email.trim().lowercase(Locale.ROOT))

    /**
     * The prefix keeps the namespaces apart, so the same text used as an email and as a user name
     * hashes differently; e.g. "  Bob " becomes sha256Hex("user:bob").
     */
    internal fun userAccountId(user: String): String =
        sha256Hex("user:" + user.trim().lowercase(Locale.ROOT))

    /** Looks up whether the account exists and its salt. */
    internal suspend fun lookupAccount(accountId: String): SaltInfo = withContext(Dispatchers.IO) {
        // The blocking OkHttp call runs on the IO dispatcher; IOExceptions from a non-2xx reply
        // reach the caller unchanged.
        lookupAccountRequest(accountId)
    }

    /** POST /id/salt `{account_id}` → `{exists, salt_b64u, require_phone_verify}`; a non-2xx reply throws. */
    private fun lookupAccountRequest(accountId: String): SaltInfo {
        val body = JSONObject().put("account_id", accountId).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val req = Request.Builder().url("https://server.example/id/salt").post(body).build()
        // use closes the response on every path, including the throw on a non-2xx reply.
        HermesXPinning.clientFor("https://server.example/id").newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) throw java.io.IOException("HTTP ${resp.code}")
            // A missing body parses as an empty object, giving exists=false, saltB64u=null (isNull
            // is true for an absent key) and requirePhoneVerify=false.
            val j = JSONObject(resp.body?.string() ?: "{}")
            return SaltInfo(
                exists = j.optBoolean("exists"),
                saltB64u = if (j.isNull("salt_b64u")) null else j.getString("salt_b64u"),
                requirePhoneVerify = j.optBoolean("require_phone_verify"),
            )
        }
    }

    /** Escrows [sk] under [accountId], sealed with [password] ([RegisterAccount]). */
    internal suspend fun registerAccount(sk: ByteArray, password: CharArray, accountId: String): IdentityResult =
        withContext(Dispatchers.IO) { RegisterAccount(sk, password, accountId)() }

    /**
     * Each digest byte becomes two lowercase hex digits, so a 32-byte SHA-256 gives a 64-character
     * id; negative bytes such as -1 print as "ff".
     */
    internal fun sha256Hex(s: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        val h = md.digest(s.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(h.size * 2)
        for (b in h) sb.append("%02x".format(b))
        return sb.toString()
    }

    // ── Attestation-based flow ─────────────────────────────────────────────

    /**
     * Register (first-time) flow.
     */
    internal suspend fun deriveIdentity(
        phoneRaw: String,
        scope: ByteArray,
        attestation: Attestation,
        passcode: CharArray? = null,
    ): IdentityResult {
        // The PIN when one is given, else a fixed, domain-separated passphrase derived from the
        // phone number; wiped afterwards.
        val passphrase = passcode?.copyOf() ?: ("phone-only:${phoneRaw}").toCharArray()
        // Only the local copy or the generated passphrase is wiped, whether registration returns
        // or throws; the caller's passcode array is left as it was.
        return try {
            withContext(Dispatchers.IO) { RegisterAccountWithAttestation(scope, phoneRaw, passphrase, attestation)() }
        } finally {
            passphrase.fill('\u0000')
        }
    }

    /** Verify-existing flow. */
    internal suspend fun verifyPhone(
        phoneNormalized: String,
        attestation: Attestation,
        passcode: CharArray? = null,
    ): AttestationResult {
        // The same passphrase as deriveIdentity registered with.
        val passphrase = passcode?.copyOf() ?: ("phone-only:${phoneNormalized}").toCharArray()
        return try {
            withContext(Dispatchers.IO) {
                // Unlike the email and user ids, there is no trim or lowercasing here, so
                // phoneNormalized must already be canonical for ids to match.
                val accountId = sha256Hex("phone:" + phoneNormalized)
                val info = try {
                    // A failed lookup becomes a VerifyError instead of propagating, so this flow
                    // reports errors only through its result type.
                    lookupAccount(accountId)
                } catch (t: Throwable) {
                    return@withContext VerifyError(t.message ?: "network error")
                }
                // A missing salt is treated like a missing account, since no key can be derived
                // without it.
                if (!info.exists || info.saltB64u == null) return@withContext NotFound
                val salt = base64UrlDecode(info.saltB64u)
                val scryptOut = deriveScryptKey(passphrase, salt)
                // Only the verifier half is sent to the server; the key half is used only to open
                // the returned blob.
                val aesKey = scryptOut.copyOfRange(0, 32)
                val verifier = scryptOut.copyOfRange(32, 64)
                val bodyJson = JSONObject().apply {
                    put("account_id", accountId)
                    put("verifier_b64u", base64UrlEncode(verifier))
                    put("attestation", JSONObject().apply {
                        put("payload_b64u", attestation.payloadB64u)
                        put("sig_b64u", attestation.sigB64u)
                    })
                }.toString()
                val req = Request.Builder()
                    .url("https://server.example/id/get")
                    .method("POST", bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .build()
                try {
                    val client = HermesXPinning.clientFor("https://server.example/id")
                    client.newCall(req).execute().use { resp ->
                        val code = resp.code
                        val body = resp.body
                        when (code) {
                            in 200..299 -> {
                                // The blob is a 12-byte nonce followed by ciphertext and a 16-byte
                                // tag, so 28 bytes is the smallest valid size; a 32-byte sk
                                // arrives as a 60-byte blob.
                                val blob = base64UrlDecode(JSONObject(body?.string() ?: "{}").getString("blob_b64u"))
                                if (blob.size < 28) return@withContext VerifyError("blob too small")
                                val nonce = blob.copyOfRange(0, 12)
                                val ct = blob.copyOfRange(12, blob.size)
                                // A wrong passphrase yields a wrong key, so the tag check throws
                                // here; the outer catch turns that into a VerifyError.
                                val sk = decryptAesGcm(ct, aesKey, nonce)
                                if (sk.size != 32) return@withContext VerifyError("decrypted sk is not 32 bytes")
                                Success(sk)
                            }
                            401 -> Unauthorized
                            404 -> NotFound
                            // The server's err text is passed through; optString gives an empty
                            // string if the key is absent, and the fallback applies only if the
                            // body cannot be parsed.
                            403 -> PhoneVerifyRequired(
                                runCatching { JSONObject(body?.string() ?: "{}").optString("err") }
                                    .getOrElse { "phone verify failed" }
                            )
                            // Without retry_in_ms the wait defaults to 15 * 60 * 1000 = 900000 ms;
                            // an unparsable body throws and becomes a VerifyError below.
                            429 -> RateLimited(
                                JSONObject(body?.string() ?: "{}").optLong("retry_in_ms", 15 * 60 * 1000L)
                            )
                            else -> VerifyError("HTTP $code")
                        }
                    }
                } catch (t: Throwable) {
                    // Whatever the outcome, the derived key, verifier and full SCrypt output are
                    // handed to AppLog.wipe in the finally block.
                    VerifyError(t.message ?: "network error")
                } finally { AppLog.wipe(aesKey, verifier, scryptOut) }
            }
        } finally { passphrase.fill('\u0000') }
    }
}
