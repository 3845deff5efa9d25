package app.contacts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.NostrEvent

/**
 * Collects the messages of every relay connection of the session in parallel, each through a
 * [LatestEventCollector] for the subscription, and waits until all of them end.
 */
class RelayFanOutCoroutine(
    private val session: HermesSession,
    private val subscriptionId: String,
    private val peerKeys: HashMap<Pair<String, String>, NostrEvent>,
) : suspend (CoroutineScope) -> List<Unit> {

    /**
     * One child coroutine per relay; awaitAll rethrows the first failure, so one broken connection
     * cancels collection from the others in this scope.
     */
    override suspend fun invoke(host: CoroutineScope): List<Unit> =
        session.relays.connections
            .map { connection ->
                host.async {
                    // Each relay gets its own collector instance, so no collector state is shared
                    // across connections; they share only the peer key table.
                    connection.messages.collect(
                        MappingCollector(LatestEventCollector(subscriptionId, peerKeys), 0),
                    )
                }
            }
            .awaitAll()
}
