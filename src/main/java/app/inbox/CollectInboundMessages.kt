package app.inbox

import st.silentmode.hermes.nostr.RelayConnection

/**
 * Collects every message from the relay connection and feeds it through
 * the inbound handler.
 */
suspend fun collectInboundMessages(
    connection: RelayConnection,
    repository: ContactsRepository,
) {
    val handler = InboundMessageHandler(repository)
    // Suspends until the message flow ends; events are handled one at a time in order.
    connection.messages.collect { event -> handler(event) }
}
