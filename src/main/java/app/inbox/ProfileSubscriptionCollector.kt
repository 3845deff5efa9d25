package app.inbox

import app.profiles.SessionState
import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.nostr.Filter

/**
 * FlowCollector that hands the peers of every emitted thread list to the
 * profile state.
 */
internal class ProfileSubscriptionCollector(
    private val state: SessionState,
) : FlowCollector<List<Thread>> {
    override suspend fun emit(value: List<Thread>) {
        val threads = value
        // Groups contribute every participant, 1:1 threads their peer.
        val peers = buildSet<String> {
            for (t in threads) {
                if (t.isGroup) addAll(t.participants)
                else add(t.peerPubkeyHex)
            }
        }.toList()
        state.applyPeers(peers)
    }
}

/**
 * FlowCollector that replaces the "hermes-profiles" kind-0 subscription
 * with one covering the emitted authors, or drops it when there are none.
 */
internal class ProfileAuthorsCollector(
    private val state: SessionState,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // The previous subscription is always closed first, so at most one profile subscription
        // stays open.
        state.subscriptionId?.let { state.session.relays.unsubscribe(it) }
        if (value.isEmpty()) {
            state.subscriptionId = null
        } else {
            // Six random bytes give a twelve-character hex suffix, for example
            // "hermes-profiles-0a1b2c3d4e5f", so each replacement gets a fresh id.
            val bytes = ByteArray(6)
            state.random.nextBytes(bytes)
            val suffix = buildString(12) {
                for (b in bytes) append("%02x".format(b))
            }
            val subId = "hermes-profiles-$suffix"
            state.subscriptionId = subId
            val kinds = listOf(0)
            val authors = value.toList()
            state.session.relays.subscribe(subId, listOf(Filter(authors = authors, kinds = kinds)))
        }
    }
}
