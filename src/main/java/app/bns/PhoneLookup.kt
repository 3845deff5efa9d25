package app.bns

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.Filter
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.hashPhone
import st.silentmode.hermes.nostr.normalisePhone

/**
 * Looks up the announcements for one phone number.
 *
 * Queries all relays in parallel.
 *
 * Returns the most recent [PhoneMatch] per pubkey, sorted.
 */
internal suspend fun phoneLookup(
    phone: String,
    session: HermesSession,
    timeoutMs: Long,
    priority: (PhoneMatch) -> Int,
): List<PhoneMatch> {
    // A phone that cannot be hashed yields an empty result without subscribing or querying any
    // relay.
    val hashedPhone = runCatching { hashPhone(phone) }.getOrElse { return emptyList() }
    // Normalised phone for the matches (the hash can't be reversed)
    val displayPhone = runCatching { normalisePhone(phone) }.getOrDefault(phone)

    // The filter carries only the hashed phone, never the number itself.
    val tag = "hermes.phone/$hashedPhone"
    // The random suffix keeps concurrent lookups from sharing a subscription id.
    val subId = "hermes-lookup-all-${randomHex()}"

    val filter = Filter(
        kinds = listOf(30078),
        tags = listOf(tag),
        limit = 50,
    )

    val received = HashMap<String, RelayConnection.NostrEvent>()
    session.relays.subscribe(subId, listOf(filter))
    try {
        // On timeout this returns null instead of throwing, so events already received are still
        // used.
        withTimeoutOrNull(timeoutMs) {
            // Query every relay concurrently until all reply or the timeout hits.
            session.relays.connections.map { relay ->
                async {
                    relayQuery(relay, subId, received)
                }
            }.awaitAll()
        }
    } finally {
        // Runs on timeout, cancellation or failure, so the subscription never outlives the lookup.
        session.relays.unsubscribe(subId)
    }

    // Map events, then return one per unique pubkey (most recent wins).
    return received.values.asSequence()
        .filter { it.kind == 30078 }
        .map { parseAnnouncementToPhoneMatch(it, displayPhone, priority) }
        .groupBy { it.pubkeyHex }
        .map { (_, matches) -> matches.maxBy { it.eventCreatedAt } }
        .sortedWith(
            compareBy<PhoneMatch> { it.priority }
                .thenByDescending { it.eventCreatedAt },
        )
}
