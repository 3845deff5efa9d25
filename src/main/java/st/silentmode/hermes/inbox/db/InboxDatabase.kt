package st.silentmode.hermes.inbox.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room DB for the inbox: contacts, folders, profiles and the chat
 * read-model (threads + messages).
 */
@Database(
    entities = [ContactEntity::class, ThreadEntity::class, MessageEntity::class, FolderEntity::class, ProfileEntity::class],
    version = 4,
    exportSchema = false,
)
/**
 * Any version change with no migration drops and recreates every table, losing stored data.
 */
abstract class InboxDatabase : RoomDatabase() {
    abstract fun inboxDao(): InboxDao

    companion object {
        /**
         * closeAndWipe deletes the file by this name, so both must stay the same.
         */
        private const val DB_NAME = "hermes-inbox.db"

        @Volatile private var INSTANCE: InboxDatabase? = null

        /**
         * Double-checked locking: INSTANCE is volatile and checked again inside the lock, so only
         * one database is ever built.
         */
        fun get(context: Context): InboxDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(
                context.applicationContext,
                InboxDatabase::class.java,
                DB_NAME,
            )
                .fallbackToDestructiveMigration()
                .build()
                .also { INSTANCE = it }
        }

        /**
         * Close the open instance and DELETE the on-disk DB file. After this,
         * the next [get] creates a clean DB.
         */
        @Synchronized
        fun closeAndWipe(context: Context) {
            // Closing first means no open connection is left on the file being deleted.
            INSTANCE?.close()
            INSTANCE = null
            // A failed delete is swallowed; INSTANCE is already cleared, so the next get opens
            // whatever file remains.
            runCatching { context.deleteDatabase(DB_NAME) }
        }
    }
}
