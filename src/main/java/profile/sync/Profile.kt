/*
 * Profile record keyed by hex public key, with nullable text fields and a creation time.
 */
package profile.sync

data class Profile(
    val pubkeyHex: String,
    val displayName: String?,
    val username: String?,
    val picture: String?,
    val about: String?,
    val createdAt: Long
)
