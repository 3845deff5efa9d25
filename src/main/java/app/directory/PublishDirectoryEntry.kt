/*
 * Publishes a handle-to-key mapping to the directory, proving account ownership with bytes taken
 * from a key derived by VerifyCrypto.deriveScryptKey. The steps run in order: check the input,
 * look up the account's salt, derive the key from the secret and salt, post JSON, then map the
 * HTTP status to a PublishResult.
 */
package app.directory

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import st.silentmode.hermes.net.HermesXPinning

/**
 * Publish [handle] -> ([npubHex], [displayName]) to the directory using a 32-byte verifier
 * taken from the key derived by [VerifyCrypto.deriveScryptKey].
 *
 * Flow:
 *   1) lookupAccount(accountIdHex) -> SaltInfo
 *   2) verifier_b64u = B64u(deriveScryptKey(secret, B64u.decode(saltB64u))[32..63])
 *   3) POST /u/publish -> 2xx Published | 404 NotFound | 401 Skipped | 409 Conflict
 */
suspend fun publishDirectoryEntry(
    handle: String,
    npubHex: String,
    accountIdHex: String,
    secret: CharArray,
    displayName: String?,
): PublishResult = withContext(Dispatchers.IO) {
    val h = handle.trim().lowercase()
    // Invalid input is reported as NetworkFailure, with the reason in its message.
    if (!Pattern.matches("^[a-z0-9_]{3,20}$", h)) return@withContext PublishResult.NetworkFailure("bad handle")
    if (npubHex.length != 64) return@withContext PublishResult.NetworkFailure("bad npub")

    val saltInfo: SaltInfo = try {
        VerifyCrypto.lookupAccount(accountIdHex)
    } catch (t: Throwable) {
        return@withContext PublishResult.NetworkFailure(t.message ?: "network error")
    }
    // A missing account or salt returns Skipped before any key derivation or request.
    if (!saltInfo.exists || saltInfo.saltB64u == null) {
        return@withContext PublishResult.Skipped
    }

    val salt = VerifyCrypto.base64UrlDecode(saltInfo.saltB64u)
    val derived = VerifyCrypto.deriveScryptKey(secret, salt)
    // Bytes 32 to 63 of the derived key form the verifier, so the derived key must be at least 64
    // bytes long.
    val verifier = derived.copyOfRange(32, 64)
    val body = JSONObject().apply {
        put("account_id", accountIdHex)
        put("verifier_b64u", VerifyCrypto.base64UrlEncode(verifier))
        put("handle", h)
        put("npub_hex", npubHex.lowercase())
        // A blank display name is left out; any other name is sent trimmed.
        if (displayName != null && displayName.isNotBlank()) put("display_name", displayName.trim())
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    val url = "https://directory.example/id/u/publish"
    val req = Request.Builder().url(url).post(body).build()
    try {
        return@withContext try {
            // The pinned client is chosen by the base URL, not by the full publish path.
            HermesXPinning.clientFor("https://directory.example/id").newCall(req).execute().use { r ->
                when (r.code) {
                    in 200..299 -> PublishResult.Published
                    404 -> PublishResult.NotFound
                    // 401 returns Skipped, the same result as an account that has no salt.
                    401 -> PublishResult.Skipped
                    409 -> PublishResult.Conflict
                    else -> PublishResult.NetworkFailure("HTTP ${r.code}")
                }
            }
        } catch (t: Throwable) {
            PublishResult.NetworkFailure(t.message ?: "network error")
        }
    } finally {
        // Zeroing in finally clears the derived bytes whatever result is returned. The caller's
        // secret array is not cleared here.
        verifier.fill(0)
        derived.fill(0)
    }
}
