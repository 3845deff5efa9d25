/*
 * Keeps the newest relay event for each (pubkey, d-tag) pair of one subscription in a map that the
 * caller supplies. Writes lock on that map, so readers sharing it should lock the same object.
 */
package app.contacts

import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.RelayMessage

/**
 * Filtert [RelayMessage.Event]s anhand einer bestimmten [subscriptionId] und
 * legt die aktuellsten pro `(pubkey, d-tag)`-Adresse ab.
 */
class LatestEventCollector(
    internal val subscriptionId: String,
    internal val latestByKey: HashMap<Pair<String, String>, NostrEvent>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val msg = value as RelayMessage.Event
        if (msg.subscriptionId != subscriptionId) return
        val event = msg.event
        // Only the first d tag counts. Events with no d tag, or whose d tag has no value, are
        // dropped.
        val dTag = event.tags.firstOrNull { it.getOrNull(index = 0) == "d" }?.getOrNull(index = 1) ?: return
        val key = Pair(event.pubkey, dTag)

        synchronized(lock = latestByKey) {
            val existing = latestByKey[key]
            // When createdAt values are equal, the stored event is kept.
            if (existing == null || event.createdAt > existing.createdAt) latestByKey[key] = event
        }
    }
}
