package st.silentmode.hermes.nostr

import okhttp3.OkHttpClient

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope

import st.silentmode.hermes.net.HermesXPinning

/**
 * Fan-out writer across many relays + per-event dedup across reads.
 *
 * Dedup: a relay set produces the same event multiple times. [seenEventIds]
 * tracks event ids that have already been seen.
 */
class RelayPool(
    urls: List<String>,
    private val scope: CoroutineScope,
    private val clientFor: (String) -> OkHttpClient = { HermesXPinning.clientFor(it) },
) {
    // One connection per URL, built in list order. Duplicate URLs give duplicate connections, and
    // their events are collapsed only by markSeen.
    @Volatile var connections: List<RelayConnection> = urls.map { url ->
        RelayConnection(url, scope, clientFor(url))
    }
        private set

    val urls: List<String> get() = connections.map { it.url }

    /** The pool's subscriptions, replayed on relays added by [update]. */
    private val subscriptions = ConcurrentHashMap<String, List<Filter>>()

    @Volatile private var authSk: ByteArray? = null

    /** Event ids already seen — dedup across relays. */
    private val seenEventIds = ConcurrentHashMap.newKeySet<String>()

    /** Connect every relay in the pool. */
    fun connectAll() {
        // This only starts each connection; it does not wait for any of them to open.
        for (conn in connections) conn.connect()
    }

    // Returns how many relays accepted the REQ frame for sending. Zero means no relay took it, not
    // that the filters matched nothing.
    fun subscribe(subscriptionId: String, filters: List<Filter>): Int {
        subscriptions[subscriptionId] = filters
        return connections.count { it.sendReq(subscriptionId, filters) }
    }

    // Counts relays that accepted the CLOSE frame, in the same way as subscribe.
    fun unsubscribe(subscriptionId: String): Int {
        subscriptions.remove(subscriptionId)
        return connections.count { it.sendClose(subscriptionId) }
    }

    // The count only covers frames handed to a connection. Relay acceptance arrives later as
    // RelayMessage.Ok.
    fun publish(event: NostrEvent): Int =
        connections.count { it.publish(event) }

    /** Returns `true` the first time `eventId` is seen, `false` for any later
     *  duplicate. Callers order their work around the dedup result. */
    fun markSeen(eventId: String): Boolean = seenEventIds.add(eventId)

    // The seen-id set is left intact, so a pool closed and reused still drops events it already
    // saw.
    fun closeAll() {
        for (conn in connections) conn.close()
    }

    /** Force every connection to reconnect. */
    fun reconnectAll() {
        // Reconnecting does not clear seenEventIds, so events replayed after a reconnect are still
        // treated as duplicates.
        for (conn in connections) conn.forceReconnect()
    }

    /** Plumb the user's key to every relay for NIP-42 auth. */
    fun setAuthKey(sk: ByteArray) {
        authSk = sk
        // Every connection is handed the same array instance.
        for (conn in connections) conn.setAuthKey(sk)
    }

    /**
     * Makes [newUrls] the pool's relays: connections to relays no longer listed are closed, new
     * relays are connected with the auth key and the pool's subscriptions. Messages of a new relay
     * reach the collectors started on [connections] after this call, not those started before.
     */
    @Synchronized
    fun update(newUrls: List<String>) {
        val kept = connections.filter { it.url in newUrls }
        connections.filter { it.url !in newUrls }.forEach { it.close() }
        val added = newUrls.distinct().filter { url -> kept.none { it.url == url } }.map { url ->
            RelayConnection(url, scope, clientFor(url)).also { conn ->
                authSk?.let { conn.setAuthKey(it) }
                subscriptions.forEach { (id, filters) -> conn.sendReq(id, filters) }
                conn.connect()
            }
        }
        connections = kept + added
    }
}
