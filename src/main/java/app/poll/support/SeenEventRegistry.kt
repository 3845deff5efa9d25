package app.poll.support

import st.silentmode.hermes.nostr.NostrEvent

/** The events one poll run collected, keyed by event id; collectors write under a lock on [events]. */
class SeenEventRegistry {
    val events = HashMap<String, NostrEvent>()
}
