package st.silentmode.hermes.inbox.db

/**
 * A single stored message of a thread.
 *
 * @property eventId Id of the message's event.
 * @property peerPubkeyHex Counter-party pubkey (hex) of the thread this message belongs to.
 * @property outbound True → we sent this message; false → received.
 * @property text Message body.
 * @property createdAt Creation time of the message.
 * @property status Optional status of the message; null when not set.
 * @property localMessageId Optional client-side handle of the message.
 * @property senderPubkeyHex Optional pubkey (hex) of the message's sender.
 */
data class MessageEntity(
    val eventId: String,
    val peerPubkeyHex: String,
    val outbound: Boolean,
    val text: String,
    val createdAt: Long,
    val status: String? = null,
    val localMessageId: String? = null,
    val senderPubkeyHex: String? = null,
    // Time of the last edit of this message; null if never edited.
    val editedAt: Long? = null,
    // Whether the "received" / "read" receipts for this message were already sent.
    val receiptSentReceived: Boolean = false,
    val receiptSentRead: Boolean = false,
)
