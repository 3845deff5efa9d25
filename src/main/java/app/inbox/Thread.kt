package app.inbox

/**
 * Inbox list row for a 1:1 or group thread.
 */
data class Thread(
    val peerPubkeyHex: String,
    val lastPreview: String,
    val lastMessageAt: Long,
    val displayName: String?,
    val folderId: Long?,
    val isGroup: Boolean,
    val participants: List<String>,
    val groupName: String?,
)
