/*
 * Signs and publishes the user's relay lists with empty content. publishInboxRelays sends kind
 * 10050 with "relay" tags, and publishRelayList sends kind 10002 with "r" tags.
 */
package app.profile

import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.signEvent

object RelayListPublisher {

    fun publishInboxRelays(session: HermesSession, relayUrls: List<String>) {
        // Each URL becomes its own tag, in list order. An empty list still publishes an event with
        // no tags.
        val tags = relayUrls.map { listOf("relay", it) }
        val createdAt = System.currentTimeMillis() / 1000
        val event = signEvent(
            sk = session.skBytes,
            createdAt = createdAt,
            kind = 10050,
            tags = tags,
            content = "",
        )
        session.relays.publish(event)
    }

    fun publishRelayList(session: HermesSession, relayUrls: List<String>) {
        val tags = relayUrls.map { listOf("r", it) }
        val createdAt = System.currentTimeMillis() / 1000
        val event = signEvent(
            sk = session.skBytes,
            createdAt = createdAt,
            kind = 10002,
            tags = tags,
            content = "",
        )
        session.relays.publish(event)
    }
}
