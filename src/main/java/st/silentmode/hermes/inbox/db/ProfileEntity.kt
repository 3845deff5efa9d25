package st.silentmode.hermes.inbox.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One peer's cached profile metadata.
 *
 * @property pubkeyHex Peer pubkey (hex) — same key as [MessageEntity.peerPubkeyHex].
 * @property displayName Display name, if known.
 * @property username User name, if known.
 * @property picture Picture reference, if known.
 * @property about About text, if known.
 * @property createdAt Creation time of the profile data this row was built from.
 * @property fetchedAt Time this profile was last fetched.
 */
@Entity(tableName = "profiles")
data class ProfileEntity(
    @PrimaryKey val pubkeyHex: String,
    val displayName: String? = null,
    val username: String? = null,
    val picture: String? = null,
    val about: String? = null,
    val createdAt: Long,
    val fetchedAt: Long,
)
