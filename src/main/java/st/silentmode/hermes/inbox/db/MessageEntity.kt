package st.silentmode.hermes.inbox.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters

/**
 * A single stored message of a thread.
 *
 * @property eventId Id of the message's event.
 * @property peerPubkeyHex Counter-party pubkey (hex) of the thread this message belongs to.
 * @property outbound True → we sent this message; false → received.
 * @property text Message body.
 * @property createdAt Creation time of the message.
 * @property status Optional status of the message; null when not set.
 * @property localMessageId Optional client-side handle of the message.
 * @property senderPubkeyHex Optional pubkey (hex) of the message's sender.
 *
 * The columns carry the names the DAO's SQL uses: `direction` ('in' / 'out'), `body`, the receipt flags.
 */
@Entity(
    tableName = "messages",
    indices = [
        Index(value = ["eventId"], unique = true),
        Index(value = ["peerPubkeyHex"]),
        Index(value = ["peerPubkeyHex", "senderPubkeyHex", "localMessageId"]),
    ],
)
data class MessageEntity(
    val eventId: String,
    val peerPubkeyHex: String,
    @ColumnInfo(name = "direction") @field:TypeConverters(Direction::class) val outbound: Boolean,
    @ColumnInfo(name = "body") val text: String,
    val createdAt: Long,
    val status: String? = null,
    val localMessageId: String? = null,
    val senderPubkeyHex: String? = null,
    // Time of the last edit of this message; null if never edited.
    val editedAt: Long? = null,
    // Whether the "received" / "read" receipts for this message were already sent.
    @ColumnInfo(name = "receivedReceiptSent") val receiptSentReceived: Boolean = false,
    @ColumnInfo(name = "readReceiptSent") val receiptSentRead: Boolean = false,
    val isEdited: Boolean = false,
    val replyTo: String? = null,
    // Group thread name of a group message; null on 1:1 messages.
    val threadname: String? = null,
    // Kind of a non-text row (e.g. 'call_log'); null for plain text.
    val contentKind: String? = null,
    val fileJson: String? = null,
    // Insertion order; the newest row of a thread has the highest id.
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
) {
    /** Stores [outbound] as the 'out' / 'in' the DAO's queries compare with. */
    object Direction {
        @TypeConverter @JvmStatic fun toColumn(outbound: Boolean): String = if (outbound) "out" else "in"
        @TypeConverter @JvmStatic fun fromColumn(direction: String): Boolean = direction == "out"
    }
}
