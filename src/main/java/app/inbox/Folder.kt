package app.inbox

/**
 * Inbox folder shape: key, name and ordering.
 */
data class Folder(
    val id: Long,
    val name: String,
    val sortOrder: Int,
)
