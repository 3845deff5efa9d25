package app.inbox

/** A single chat message. */
data class Message(
    val id: String,
    val fromPubkeyHex: String,
    val toPubkeyHex: String,
    val text: String,
    val createdAt: Long,
    val outbound: Boolean,
    val status: String?,
    val editedAt: Long?,
)
