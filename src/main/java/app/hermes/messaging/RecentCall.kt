package app.hermes.messaging

/** Latest-message summary of a conversation thread. */
data class RecentCall(
    val eventId: String,
    val peerPubkeyHex: String,
    val text: String,
    val createdAt: Long,
    val outbound: Boolean,
)
