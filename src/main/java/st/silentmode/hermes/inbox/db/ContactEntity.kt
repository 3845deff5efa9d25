package st.silentmode.hermes.inbox.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One known contact. Phone and display name are optional; `pubkeyHex` is the
 * public key (hex).
 */
@Entity(tableName = "contacts")
data class ContactEntity(
    @PrimaryKey @ColumnInfo(name = "peerPubkeyHex") val pubkeyHex: String,
    val phoneE164: String? = null,
    @ColumnInfo(name = "name") val displayName: String? = null,
    val verifiedByAtt: Boolean = false,
    @ColumnInfo(name = "createdAt") val discoveredAt: Long = 0L,
)
