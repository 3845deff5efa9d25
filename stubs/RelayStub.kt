// Stands in for the nostr relays the app connects to (HermesSession.DEFAULT_RELAYS, the user's relay list):
// a NIP-01 relay over WebSocket on 127.0.0.1, with NIP-42 AUTH when [requireAuth] is set.
package stubs

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.RelayProtocol
import st.silentmode.hermes.nostr.verifyEvent
import java.net.InetAddress
import java.util.UUID

class RelayStub(private val requireAuth: Boolean = false) {
    private val server = MockWebServer()
    private val stored = ArrayList<NostrEvent>()
    private val clients = HashSet<Client>()

    /** Starts on a free port of 127.0.0.1 and returns the relay URL (`ws://127.0.0.1:<port>`). */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(Client())
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "ws://127.0.0.1:${server.port}"
    }

    fun shutdown() = server.shutdown()

    /** Stored events, oldest first. */
    fun events(): List<NostrEvent> = synchronized(this) { stored.toList() }

    private inner class Client : WebSocketListener() {
        val challenge = UUID.randomUUID().toString()
        val subs = HashMap<String, List<JSONObject>>()
        var authed: String? = null
        lateinit var ws: WebSocket

        override fun onOpen(webSocket: WebSocket, response: Response) {
            ws = webSocket
            synchronized(this@RelayStub) { clients += this }
            if (requireAuth) send("AUTH", challenge)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(this@RelayStub) { clients -= this }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@RelayStub) { clients -= this }
        }

        fun send(vararg parts: Any) = ws.send(JSONArray(parts.toList()).toString())

        override fun onMessage(webSocket: WebSocket, text: String) {
            runCatching {
                val arr = JSONArray(text)
                when (arr.getString(0)) {
                    "EVENT" -> onEvent(RelayProtocol.parseEvent(arr.getJSONObject(1)))
                    "REQ" -> onReq(arr.getString(1), (2 until arr.length()).map { arr.getJSONObject(it) })
                    "CLOSE" -> synchronized(this@RelayStub) { subs.remove(arr.getString(1)) }
                    "AUTH" -> onAuth(RelayProtocol.parseEvent(arr.getJSONObject(1)))
                    else -> send("NOTICE", "unknown verb ${arr.getString(0)}")
                }
            }.onFailure { send("NOTICE", "invalid: ${it.message}") }
        }

        private fun onEvent(e: NostrEvent) {
            val (ok, msg) = when {
                !verifyEvent(e) -> false to "invalid: bad id or signature"
                requireAuth && authed == null -> false to "auth-required: authenticate first"
                else -> store(e)
            }
            send("OK", e.id, ok, msg)
        }

        private fun onReq(subId: String, filters: List<JSONObject>) {
            if (requireAuth && authed == null) {
                send("CLOSED", subId, "auth-required: authenticate first")
                return
            }
            val found = synchronized(this@RelayStub) {
                subs[subId] = filters
                filters.flatMap { f ->
                    stored.filter { matches(f, it) }.sortedByDescending { it.createdAt }
                        .take(f.optInt("limit", Int.MAX_VALUE))
                }.distinctBy { it.id }
            }
            for (e in found) send("EVENT", subId, RelayProtocol.eventToJsonObject(e))
            send("EOSE", subId)
        }

        private fun onAuth(e: NostrEvent) {
            val ok = verifyEvent(e) && e.kind == 22242 && listOf("challenge", challenge) in e.tags &&
                Math.abs(System.currentTimeMillis() / 1000 - e.createdAt) < 600
            if (ok) authed = e.pubkey
            send("OK", e.id, ok, if (ok) "" else "auth-required: bad AUTH event")
        }
    }

    /** Keeps [e] (replaceable kinds once per pubkey, or pubkey + d), applies kind-5 deletions, sends it live. */
    private fun store(e: NostrEvent): Pair<Boolean, String> = synchronized(this) {
        if (stored.any { it.id == e.id }) return true to "duplicate: already have this event"
        val d = e.tags.firstOrNull { it.size > 1 && it[0] == "d" }?.get(1) ?: ""
        val sameSlot: (NostrEvent) -> Boolean = when {
            e.kind == 0 || e.kind == 3 || e.kind in 10000 until 20000 -> { o -> o.kind == e.kind && o.pubkey == e.pubkey }
            e.kind in 30000 until 40000 -> { o -> o.kind == e.kind && o.pubkey == e.pubkey &&
                (o.tags.firstOrNull { it.size > 1 && it[0] == "d" }?.get(1) ?: "") == d }
            else -> { _ -> false }
        }
        if (stored.any { sameSlot(it) && it.createdAt > e.createdAt }) return false to "duplicate: have a newer event"
        stored.removeAll { sameSlot(it) }
        if (e.kind == 5) {
            val gone = e.tags.filter { it.size > 1 && it[0] == "e" }.map { it[1] }
            stored.removeAll { it.id in gone && it.pubkey == e.pubkey }
        }
        if (e.kind !in 20000 until 30000) stored += e
        for (c in clients) for ((subId, filters) in c.subs) {
            if (filters.any { matches(it, e) }) c.send("EVENT", subId, RelayProtocol.eventToJsonObject(e))
        }
        true to ""
    }

    private fun matches(f: JSONObject, e: NostrEvent): Boolean {
        fun anyIn(key: String, values: List<String>): Boolean {
            val want = f.optJSONArray(key) ?: return true
            return (0 until want.length()).any { want.get(it).toString() in values }
        }
        val tagKeys = f.keys().asSequence().filter { it.length == 2 && it[0] == '#' }
        return anyIn("ids", listOf(e.id)) && anyIn("authors", listOf(e.pubkey)) && anyIn("kinds", listOf(e.kind.toString())) &&
            tagKeys.all { k -> anyIn(k, e.tags.filter { it.size > 1 && it[0] == k.substring(1) }.map { it[1] }) } &&
            e.createdAt >= f.optLong("since", Long.MIN_VALUE) && e.createdAt <= f.optLong("until", Long.MAX_VALUE)
    }
}
