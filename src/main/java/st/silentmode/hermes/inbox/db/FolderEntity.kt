package st.silentmode.hermes.inbox.db

/**
 * User-defined conversation folder.
 */
data class FolderEntity(
    val id: Long = 0,
    val name: String,
    val sortOrder: Int,
    val createdAt: Long,
    val iconIndex: Int = 0,
    val colorIndex: Int = 0,
)
