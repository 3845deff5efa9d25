/*
 * Holds a folder's id, name, sort position, and color and icon indexes.
 */
package app.hermes.messaging

data class Folder(
    val id: Long,
    val name: String,
    val sortOrder: Int,
    val colorIndex: Int,
    val iconIndex: Int,
)
