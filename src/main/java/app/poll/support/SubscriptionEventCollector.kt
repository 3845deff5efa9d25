/*
 * Collects relay messages into a shared registry. It keeps only events whose subscription id
 * matches and stores the first event seen for each event id.
 */
package app.poll.support

import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.nostr.RelayMessage

class SubscriptionEventCollector(
    private val subscriptionId: String,
    private val cache: SeenEventRegistry,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value other than a RelayMessage.Event makes this cast throw ClassCastException.
        val message = value as RelayMessage.Event
        if (message.subscriptionId == subscriptionId) {
            val event = message.event
            synchronized(cache.events) {
                cache.events.putIfAbsent(event.id, event)
            }
        }
    }
}
