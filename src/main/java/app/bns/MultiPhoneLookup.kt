package app.bns

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull
import st.silentmode.hermes.identity.HermesSession
import kotlinx.coroutines.CoroutineStart
import st.silentmode.hermes.nostr.Filter
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.hashPhone
import st.silentmode.hermes.nostr.normalisePhone

/**
 * Batch-lookup multiple phones in a single relay round-trip.
 * All phones' tags are OR'd into one filter, then the response
 * is parsed and matched per phone in code.
 *
 * Returns up to one [PhoneMatch] per unique (phone, pubkey) pair.
 */
internal suspend fun lookupPhones(
    session: HermesSession,
    phones: List<String>,
    timeoutMs: Long = 6_000L,
    displayNameLookup: (String) -> String? = { null },
): List<PhoneMatch> {
    // Phones that fail to hash are dropped, and phones with the same hash collapse into one entry.
    val hashToPhone = HashMap<String, String>()
    phones.forEach { phone ->
        runCatching { hashPhone(phone) }.onSuccess { hash ->
            hashToPhone[hash] = runCatching { normalisePhone(phone) }.getOrDefault(phone)
        }
    }
    // Covers an empty input list or every phone failing to hash.
    if (hashToPhone.isEmpty()) return emptyList()

    val hashHex = hashToPhone.keys.map { "hermes.phone/$it" }
    val subId = "hermes-lookup-${RelayUtils.randomHex()}"

    // Three results per phone, so four phones allow twelve events.
    val filter = Filter(
        kinds = listOf(30078),
        tagD = hashHex,
        limit = hashHex.size * 3,
    )

    val received = HashMap<Pair<String, String>, NostrEvent>()
    try {
        withTimeoutOrNull(timeoutMs) {
            // Query every relay concurrently until all reply or the timeout hits.
            session.relays.connections.map { relay ->
                async(start = CoroutineStart.UNDISPATCHED) {
                    relayQuery(relay, subId, received)
                }
            }.also { session.relays.subscribe(subId, listOf(filter)) }.awaitAll()
        }
    } finally {
        session.relays.unsubscribe(subId)
    }

    // Each event is matched to the phone whose hash its `d` tag carries. Events matching no hash
    // are dropped. Unlike the single lookup, the result is not sorted.
    return received.values.asSequence()
        .filter { it.kind == 30078 }
        .mapNotNull { event ->
            val hash = event.tags.firstOrNull { it.getOrNull(0) == "d" }?.getOrNull(1)?.removePrefix("hermes.phone/")
            hashToPhone[hash]?.let { parseAnnouncementToPhoneMatch(event, it, displayNameLookup) }
        }
        .groupBy { it.phoneE164 to it.pubkeyHex }
        .map { (_, matches) -> matches.maxBy { it.eventCreatedAt } }
}
