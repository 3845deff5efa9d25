package app.profile

/**
 * Profile metadata published for a public key.
 *
 * @param displayName preferred human label.
 * @param username profile `name`.
 * @param about optional bio / about text.
 * @param createdAt creation time of the profile data.
 */
data class Profile(
    val pubkeyHex: String,
    val displayName: String?,
    val username: String?,
    val picture: String?,
    val about: String?,
    val createdAt: Long,
)
