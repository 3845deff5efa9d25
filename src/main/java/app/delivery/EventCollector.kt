/*
 * Collects relay events into the buffer, but only those whose subscription id matches this
 * collector's. Events for other subscriptions are silently dropped.
 */
package app.delivery

import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.nostr.RelayMessage

class EventCollector(
    private val subscriptionId: String,
    private val cache: EventBuffer,
) : FlowCollector<RelayMessage.Event> {
    override suspend fun emit(message: RelayMessage.Event) {
        if (message.subscriptionId == subscriptionId) {
            cache.add(message.event)
        }
    }
}
