/*
 * Keeps a relay profile subscription in step with known peers. ThreadPeersCollector gathers peer
 * keys from thread lists into the profile session. ProfileSubscriber swaps the relay subscription
 * for kind 0 events of a key set, keeping its id on that session.
 */
package app.hermes.messaging

import app.profile.ProfileSync
import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.nostr.Filter

class ThreadPeersCollector(
    private val profileSession: ProfileSync,
) : FlowCollector<List<ThreadSummary>> {
    override suspend fun emit(value: List<ThreadSummary>) {
        // Groups contribute every participant and direct threads their peer key; the set drops
        // duplicates.
        val peers = value.flatMap { summary ->
            if (summary.isGroup) summary.participants
            else listOf(summary.peerPubkeyHex)
        }.toSet()
        profileSession.addPubkeys(peers.toList())
    }
}

class ProfileSubscriber(
    private val profileSession: ProfileSync,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        val allPeers = value

        // Unsubscribe the prior subscription before subscribing again.
        val previousSubId = profileSession.subscriptionId
        if (previousSubId != null) {
            profileSession.session.relays.unsubscribe(previousSubId)
        }
        if (allPeers.isEmpty()) {
            // Cleared so the next emit does not unsubscribe an id that is already gone.
            profileSession.subscriptionId = null
            return
        }
        val rawBytes = ByteArray(6) { 0 }
        (
            profileSession.random
        ).nextBytes(rawBytes)
        // Six random bytes give twelve hex characters, so each resubscription gets a fresh id.
        val subId = "hermes-profiles-" + rawBytes.joinToString("") { "%02x".format(it) }
        // Stored before subscribing so the next emit can cancel it.
        profileSession.subscriptionId = subId
        profileSession.session.relays.subscribe(
            subscriptionId = subId,
            filters = listOf(
                Filter(authors = allPeers.toList(), kinds = listOf(0))
            ),
        )
    }
}
