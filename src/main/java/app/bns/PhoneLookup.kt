package app.bns

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull
import st.silentmode.hermes.identity.HermesSession
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.takeWhile
import st.silentmode.hermes.nostr.Filter
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayMessage
import st.silentmode.hermes.nostr.hashPhone
import st.silentmode.hermes.nostr.normalisePhone

/**
 * Looks up the announcements for one phone number.
 *
 * Queries all relays in parallel.
 *
 * Returns the most recent [PhoneMatch] per pubkey, attested ones first.
 */
internal suspend fun lookupPhoneMatches(
    session: HermesSession,
    phone: String,
    timeoutMs: Long = 6_000L,
    displayNameLookup: (String) -> String? = { null },
): List<PhoneMatch> {
    // A phone that cannot be hashed yields an empty result without subscribing or querying any
    // relay.
    val hashedPhone = runCatching { hashPhone(phone) }.getOrElse { return emptyList() }
    // Normalised phone for the matches (the hash can't be reversed)
    val displayPhone = runCatching { normalisePhone(phone) }.getOrDefault(phone)

    // The filter carries only the hashed phone, never the number itself.
    val tag = "hermes.phone/$hashedPhone"
    // The random suffix keeps concurrent lookups from sharing a subscription id.
    val subId = "hermes-lookup-all-${RelayUtils.randomHex()}"

    val filter = Filter(
        kinds = listOf(30078),
        tagD = listOf(tag),
        limit = 50,
    )

    val received = HashMap<Pair<String, String>, NostrEvent>()
    try {
        // On timeout this returns null instead of throwing, so events already received are still
        // used.
        withTimeoutOrNull(timeoutMs) {
            // Query every relay concurrently until all reply or the timeout hits.
            session.relays.connections.map { relay ->
                async(start = CoroutineStart.UNDISPATCHED) {
                    relayQuery(relay, subId, received)
                }
            }.also { session.relays.subscribe(subId, listOf(filter)) }.awaitAll()
        }
    } finally {
        // Runs on timeout, cancellation or failure, so the subscription never outlives the lookup.
        session.relays.unsubscribe(subId)
    }

    // Map events, then return one per unique pubkey (most recent wins).
    return received.values.asSequence()
        .filter { it.kind == 30078 }
        .map { parseAnnouncementToPhoneMatch(it, displayPhone, displayNameLookup) }
        .groupBy { it.pubkeyHex }
        .map { (_, matches) -> matches.maxBy { it.eventCreatedAt } }
        .sortedWith(
            compareByDescending<PhoneMatch> { it.verifiedByAtt }
                .thenByDescending { it.eventCreatedAt },
        )
}

/** Collects [subId]'s events from [relay] into [received] until the relay's end of stored events. */
internal suspend fun relayQuery(relay: RelayConnection, subId: String, received: HashMap<Pair<String, String>, NostrEvent>) {
    relay.messages.takeWhile { it != RelayMessage.Eose(subId) && (it as? RelayMessage.Closed)?.subscriptionId != subId }
        .filterIsInstance<RelayMessage.Event>().collect(RelayEventCollector(subId, received))
}

/**
 * A claim as a match for [phone]; it counts as attested only when its first `att` tag (`tg:` form) is
 * signed by the verification service for this event's pubkey and this phone.
 */
internal fun parseAnnouncementToPhoneMatch(event: NostrEvent, phone: String, displayNameLookup: (String) -> String?): PhoneMatch {
    val tgProof = event.tags.firstOrNull { it.getOrNull(0) == "att" && it.getOrNull(1)?.startsWith("tg:") == true }?.getOrNull(1)
    val bound = tgProof != null && RelayUtils.verifyTgAttestation(tgProof, event.pubkey, phone)
    return PhoneMatch(phone, event.pubkey, displayNameLookup(phone), bound, event.createdAt)
}
