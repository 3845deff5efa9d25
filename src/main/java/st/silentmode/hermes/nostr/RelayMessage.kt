package st.silentmode.hermes.nostr

/** Decoded incoming relay message — full NIP-01 §"From Relay to Client" coverage. */
sealed class RelayMessage {
    /**
     * Carries the subscription id as well as the event, so the receiver can route the event to the
     * REQ that asked for it.
     */
    data class Event(val subscriptionId: String, val event: NostrEvent) : RelayMessage()

    /**
     * An empty message is the decoder's default when the relay omits the reason.
     */
    data class Ok(val eventId: String, val accepted: Boolean, val message: String) : RelayMessage()

    /**
     * Marks the end of stored events for this subscription; any later Event frames with the same
     * id arrive live.
     */
    data class Eose(val subscriptionId: String) : RelayMessage()

    /** Subscription was closed by the relay (e.g. invalid filter, rate-limited, auth-required). */
    data class Closed(val subscriptionId: String, val message: String) : RelayMessage()

    /**
     * Free-form relay text. Decoding defaults it to empty when the relay sends no message.
     */
    data class Notice(val message: String) : RelayMessage()

    /** NIP-42 challenge from relay. The subscriber must echo this string in an
     *  AUTH event signed with its identity key. */
    data class Auth(val challenge: String) : RelayMessage()

    /** Forward-compat fallback — kept so a future verb does not crash the loop. */
    data class Unknown(val raw: String) : RelayMessage()
}
