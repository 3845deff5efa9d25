package st.silentmode.hermes.nostr

/**
 * NIP-01 event. The id is the SHA-256 of the canonical JSON array; the sig is a
 * Schnorr signature over that id.
 */
data class NostrEvent(
    val id: String,
    val pubkey: String,
    val createdAt: Long,
    val kind: Int,
    val tags: List<List<String>>,
    val content: String,
    val sig: String,
)
