// Stands in for the app's HTTP hosts (api.example, directory.example, server.example, updates.example,
// mirror.example, downloads.example, dl.bns-index.example, push.example; the app sends them all here through
// the hermes.http.base setting): key escrow with salt lookup and phone restore, the handle directory, phone
// verification with Ed25519 attestations (the Telegram bot's part is verifyPhone), update manifest and
// files, the BNS name index, and the push gateway's registrations (no pushes are sent).
package stubs

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

class HermesServiceStub {
    private class Account(val salt: String, val verifier: String, val blob: String, val requirePhoneVerify: Boolean) {
        var failures = 0
        var lockedUntil = 0L
    }
    private class Handle(val accountId: String, val npubHex: String, val displayName: String?, val updatedAt: Long)
    private class Pending(val pubkey: String, val expiresAt: Long) { var phone: String? = null; var ts = 0L }

    private val server = MockWebServer()
    private val random = SecureRandom()
    private val signKey = Ed25519PrivateKeyParameters(random)
    private val accounts = HashMap<String, Account>()
    private val handles = HashMap<String, Handle>()
    private val nonces = HashMap<String, Pending>()
    private val releases = JSONArray()
    private val files = HashMap<String, ByteArray>()
    private val bnsIndex = JSONArray()
    private val pushTokens = HashMap<String, Pair<String, String>>()

    /** The attestation public key as base64url X.509 SubjectPublicKeyInfo: the value for `hermes.verify.key`. */
    val verifyKeyB64u: String = b64u(SPKI_ED25519_PREFIX + signKey.generatePublicKey().encoded)

    /** Starts on a free port of 127.0.0.1 and returns the base URL (`http://127.0.0.1:<port>`). */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@HermesServiceStub) {
                runCatching { route(request) }.getOrElse { reply(400, JSONObject().put("err", it.message ?: "bad request")) }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}"
    }

    fun shutdown() = server.shutdown()

    /** What the verification bot does once the user shared [phoneE164] in the chat opened with [nonce]. */
    fun verifyPhone(nonce: String, phoneE164: String): Boolean = synchronized(this) {
        val p = nonces[nonce]?.takeIf { it.expiresAt > System.currentTimeMillis() } ?: return false
        p.phone = phoneE164
        p.ts = System.currentTimeMillis()
        true
    }

    /** Publishes a release entry ([fields] as the manifest carries them) with one file, served at /<filename>. */
    fun addRelease(fields: Map<String, Any>, filename: String, bytes: ByteArray) = synchronized(this) {
        files[filename] = bytes
        releases.put(JSONObject(fields).put("files", JSONObject().put(filename, sha256Hex(bytes))))
    }

    /** Adds a row to /bns-name-index.json: [np] hex or npub, [relays] joined by spaces. */
    fun addBnsName(name: String, np: String, relays: List<String>, height: Long) = synchronized(this) {
        bnsIndex.put(JSONObject().put("name", name).put("height", height)
            .put("records", JSONObject().put("np", np).put("nr", relays.joinToString(" "))))
    }

    /** The (token, provider) that the push gateway keeps for [pubkey], or null. */
    fun pushRegistration(pubkey: String): Pair<String, String>? = synchronized(this) { pushTokens[pubkey] }

    private fun route(r: RecordedRequest): MockResponse {
        val path = r.requestUrl!!.encodedPath
        val body = if (r.method == "POST") JSONObject(r.body.readUtf8()) else JSONObject()
        return when {
            r.method == "POST" && path == "/id/put" -> put(body)
            r.method == "POST" && path == "/id/salt" -> salt(body)
            r.method == "POST" && path == "/id/get" -> get(body)
            r.method == "POST" && path == "/id/u/publish" -> publish(body)
            r.method == "GET" && path.startsWith("/id/u/") -> lookupHandle(path.removePrefix("/id/u/"))
            r.method == "POST" && path == "/verify/start" -> verifyStart(body)
            r.method == "GET" && path == "/verify/status" -> verifyStatus(r.requestUrl!!.queryParameter("nonce") ?: "")
            r.method == "POST" && path == "/register" -> pushRegister(body)
            r.method == "POST" && path == "/unregister" -> {
                pushTokens.values.removeIf { it.first == body.getString("token") }
                reply(200, JSONObject().put("ok", true))
            }
            r.method == "GET" && path == "/releases-manifest.json" -> reply(200, JSONObject().put("releases", releases))
            r.method == "GET" && path == "/bns-name-index.json" -> MockResponse().setBody(bnsIndex.toString())
            r.method == "GET" && files.containsKey(path.removePrefix("/")) -> MockResponse().setBody(Buffer().write(files[path.removePrefix("/")]!!))
            else -> reply(404, JSONObject().put("err", "not found"))
        }
    }

    private fun put(b: JSONObject): MockResponse {
        val id = b.getString("account_id")
        val att = b.optJSONObject("tg_attestation")
        if (att != null) {
            val phone = attestedPayload(att)?.optString("phone")
                ?: return reply(403, JSONObject().put("err", "attestation invalid or stale"))
            if (sha256Hex("phone:$phone".toByteArray()) != b.optString("phone_e164_sha256_hex"))
                return reply(403, JSONObject().put("err", "attestation is for another phone"))
        }
        if (accounts.containsKey(id)) return reply(409, JSONObject().put("err", "account exists"))
        accounts[id] = Account(b.getString("salt_b64u"), b.getString("verifier_b64u"), b.getString("blob_b64u"),
            b.optBoolean("require_phone_verify", false))
        return reply(200, JSONObject().put("ok", true))
    }

    private fun salt(b: JSONObject): MockResponse {
        val a = accounts[b.getString("account_id")] ?: return reply(200, JSONObject().put("exists", false))
        return reply(200, JSONObject().put("exists", true).put("salt_b64u", a.salt).put("require_phone_verify", a.requirePhoneVerify))
    }

    private fun get(b: JSONObject): MockResponse {
        val id = b.getString("account_id")
        val a = accounts[id] ?: return reply(404, JSONObject().put("err", "no such account"))
        val att = b.optJSONObject("attestation")
        if (att != null) {
            val phone = attestedPayload(att)?.optString("phone")
                ?: return reply(403, JSONObject().put("err", "attestation invalid or stale"))
            if (sha256Hex("phone:$phone".toByteArray()) != id) return reply(403, JSONObject().put("err", "attestation is for another phone"))
        } else if (a.requirePhoneVerify) {
            return reply(403, JSONObject().put("err", "phone verification required"))
        }
        return checkVerifier(a, b.getString("verifier_b64u")) ?: reply(200, JSONObject().put("blob_b64u", a.blob))
    }

    /** Null when [verifier] matches; 401 on a wrong one, 429 after 5 wrong ones in a row (for 15 minutes). */
    private fun checkVerifier(a: Account, verifier: String): MockResponse? {
        val now = System.currentTimeMillis()
        if (a.lockedUntil > now) return reply(429, JSONObject().put("retry_in_ms", a.lockedUntil - now))
        if (MessageDigest.isEqual(a.verifier.toByteArray(), verifier.toByteArray())) {
            a.failures = 0
            return null
        }
        if (++a.failures >= 5) a.lockedUntil = now + 15 * 60_000L
        return reply(401, JSONObject().put("err", "wrong verifier"))
    }

    private fun publish(b: JSONObject): MockResponse {
        val id = b.getString("account_id")
        val a = accounts[id] ?: return reply(404, JSONObject().put("err", "no such account"))
        checkVerifier(a, b.getString("verifier_b64u"))?.let { return it }
        val handle = b.getString("handle")
        val npub = b.getString("npub_hex")
        if (!HANDLE.matches(handle) || !HEX64.matches(npub)) return reply(400, JSONObject().put("err", "bad handle or npub"))
        if (handles[handle]?.let { it.accountId != id } == true) return reply(409, JSONObject().put("err", "handle taken"))
        handles[handle] = Handle(id, npub, b.optString("display_name").ifBlank { null }, System.currentTimeMillis())
        return reply(200, JSONObject().put("ok", true))
    }

    private fun pushRegister(b: JSONObject): MockResponse {
        val pubkey = b.getString("pubkey")
        if (!HEX64.matches(pubkey) || b.getString("token").isBlank()) return reply(400, JSONObject().put("err", "bad pubkey or token"))
        pushTokens[pubkey] = b.getString("token") to b.getString("provider")
        return reply(200, JSONObject().put("ok", true))
    }

    private fun lookupHandle(handle: String): MockResponse {
        val h = handles[handle] ?: return reply(404, JSONObject().put("err", "no such handle"))
        return reply(200, JSONObject().put("npub_hex", h.npubHex).put("display_name", h.displayName ?: JSONObject.NULL)
            .put("updated_at", h.updatedAt))
    }

    private fun verifyStart(b: JSONObject): MockResponse {
        val pubkey = b.optString("pubkey")
        if (!HEX64.matches(pubkey)) return reply(200, JSONObject().put("ok", false).put("err", "bad pubkey"))
        val nonce = b64u(ByteArray(16).also(random::nextBytes))
        nonces[nonce] = Pending(pubkey, System.currentTimeMillis() + NONCE_TTL_MS)
        return reply(200, JSONObject().put("ok", true).put("nonce", nonce).put("deep_link", "https://t.me/$BOT?start=$nonce")
            .put("expires_in_ms", NONCE_TTL_MS).put("bot", BOT))
    }

    private fun verifyStatus(nonce: String): MockResponse {
        val p = nonces[nonce]?.takeIf { it.phone != null || it.expiresAt > System.currentTimeMillis() }
            ?: return reply(200, JSONObject().put("ok", false).put("err", "unknown or expired nonce"))
        val phone = p.phone ?: return reply(200, JSONObject().put("ok", true).put("verified", false))
        val payload = JSONObject().put("v", 1).put("pubkey", p.pubkey).put("phone", phone).put("ts", p.ts).toString().toByteArray()
        val sig = Ed25519Signer().apply { init(true, signKey); update(payload, 0, payload.size) }.generateSignature()
        return reply(200, JSONObject().put("ok", true).put("verified", true).put("phone", phone).put("ts", p.ts)
            .put("attestation", JSONObject().put("payload", b64u(payload)).put("sig", b64u(sig))))
    }

    /** The signed payload of an attestation `{payload_b64u, sig_b64u}` if the signature is ours and it is under a year old. */
    private fun attestedPayload(att: JSONObject): JSONObject? = runCatching {
        val payload = Base64.getUrlDecoder().decode(att.getString("payload_b64u"))
        val sig = Base64.getUrlDecoder().decode(att.getString("sig_b64u"))
        val pub = Ed25519PublicKeyParameters(signKey.generatePublicKey().encoded, 0)
        val ok = Ed25519Signer().apply { init(false, pub); update(payload, 0, payload.size) }.verifySignature(sig)
        JSONObject(String(payload)).takeIf { ok && System.currentTimeMillis() - it.getLong("ts") in 0..365L * 86_400_000L }
    }.getOrNull()

    private fun reply(code: Int, json: JSONObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json.toString())

    private companion object {
        const val BOT = "hermes_verify_stub_bot"
        const val NONCE_TTL_MS = 10 * 60_000L
        val HANDLE = Regex("^[a-z0-9_]{3,20}$")
        val HEX64 = Regex("^[0-9a-f]{64}$")
        /** DER header of an Ed25519 SubjectPublicKeyInfo (RFC 8410), followed by the 32-byte key. */
        val SPKI_ED25519_PREFIX = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00)

        fun b64u(b: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(b)
        fun sha256Hex(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }
    }
}
