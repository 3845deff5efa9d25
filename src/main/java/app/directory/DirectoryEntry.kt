/*
 * Holds one directory record: a handle, its hex key, an optional display name and an update
 * timestamp.
 */
package app.directory

data class DirectoryEntry(
    val handle: String,
    val npubHex: String,
    val displayName: String?,
    val updatedAtMs: Long,
)
