/*
 * Collects relay events for one subscription into a map the caller owns, ignoring events from
 * other subscriptions and events that carry no d tag.
 */
package app.bns

import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.RelayMessage

/** Keeps the newest event per (pubkey, `d` tag) received on a subscription. */
internal class RelayEventCollector(
    private val subscriptionId: String,
    private val eventsByKey: HashMap<Pair<String, String>, NostrEvent>,
) : FlowCollector<RelayMessage.Event> {
    override suspend fun emit(value: RelayMessage.Event) {
        val event = value
        if (event.subscriptionId != subscriptionId) return
        val tagKey = event.event.tags.firstOrNull { it.getOrNull(0) == "d" }?.getOrNull(1) ?: return
        val key = Pair(event.event.pubkey, tagKey)
        // The map is shared with the caller, so each update locks on it; when createdAt values are
        // equal, the event already stored is kept.
        synchronized(eventsByKey) {
            val existing = eventsByKey[key]
            if (existing == null || event.event.createdAt > existing.createdAt) {
                eventsByKey[key] = event.event
            }
        }
    }
}
