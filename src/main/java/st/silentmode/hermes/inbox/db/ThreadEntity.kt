package st.silentmode.hermes.inbox.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per peer (logical thread) with the summary fields for the inbox list;
 * the message history lives in [MessageEntity].
 */
@Entity(tableName = "threads")
data class ThreadEntity(
    @PrimaryKey val peerPubkeyHex: String,
    val lastMessageAt: Long,
    val lastPreview: String,
    val displayName: String? = null,
    // Null = the inbox root; else the id of the folder holding this thread.
    val folderId: Long? = null,
    // Group threads carry their participants and name here; null on 1:1 threads.
    val isGroup: Boolean = false,
    val participants: String? = null,
    val groupName: String? = null,
    // Time up to which messages in this thread were read; 0 = nothing read.
    val lastReadAt: Long = 0,
)
