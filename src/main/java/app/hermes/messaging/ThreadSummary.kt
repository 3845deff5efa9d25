/*
 * Summarizes one conversation: peer or group participants, last preview and time, names, folder
 * and read mark.
 */
package app.hermes.messaging

data class ThreadSummary(
    val peerPubkeyHex: String,
    val lastPreview: String,
    val lastMessageAt: Long,
    val displayName: String?,
    val folderId: Long?,
    val isGroup: Boolean,
    val participants: List<String>,
    val groupName: String?,
    val lastReadAt: Long,
) {
    /**
     * Prints every field in constructor order, labelled Thread rather than ThreadSummary.
     */
    override fun toString(): String =
        "Thread(peerPubkeyHex=$peerPubkeyHex, lastPreview=$lastPreview, lastMessageAt=$lastMessageAt" +
            ", displayName=$displayName, folderId=$folderId, isGroup=$isGroup, participants=$participants" +
            ", groupName=$groupName, lastReadAt=$lastReadAt)"
}
