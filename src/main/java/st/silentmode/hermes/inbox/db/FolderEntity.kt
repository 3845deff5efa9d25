package st.silentmode.hermes.inbox.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * User-defined conversation folder.
 */
@Entity(tableName = "folders")
data class FolderEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val sortOrder: Int,
    val createdAt: Long,
    val iconIndex: Int = 0,
    val colorIndex: Int = 0,
)
