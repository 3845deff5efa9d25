/*
 * Builds, checks and empties the SQLite schema behind InboxDatabase, which has five tables
 * (threads, messages, contacts, profiles and folders), and hands out the single InboxDao.
 * createOpenHelper wraps a RoomOpenHelper delegate. Its hooks create or drop the tables, pass
 * lifecycle events on to registered callbacks, and on open compare each live table against the
 * expected columns and indices. onOpen stores the opened database and starts the invalidation
 * tracker, which createInvalidationTracker set up to watch the same five table names.
 * clearAllTables and the lazily built DAO both work through the helper that createOpenHelper
 * returns.
 */
package st.silentmode.hermes.inbox.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The table names, column lists and index names appear three times in this class: in
 * createAllTables, in onValidateSchema and in createInvalidationTracker. A change to the schema
 * must be made in all three places, or opening or observing the database fails.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class InboxDatabase_Impl : InboxDatabase() {
  /**
   * The DAO is built on the first inboxDao() call. Kotlin's default lazy is synchronized, so
   * threads racing on that first call still share one instance.
   */
  private val _inboxDao: Lazy<InboxDao> = lazy {
    InboxDao_Impl(this)
  }

  /**
   * Returns the helper that Room opens the database file through. Nothing touches disk here; the
   * delegate hooks run later, when the helper first opens the database.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 8 is the schema version. RoomOpenHelper compares it with the stored version, then either
    // runs the configured migrations or drops and recreates the tables, whichever the
    // configuration allows.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(8) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // There is one thread row per peer key, because peerPubkeyHex is the whole primary key.
        // Inserting a second row for the same peer conflicts instead of adding a new row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `threads` (`peerPubkeyHex` TEXT NOT NULL, `lastMessageAt` INTEGER NOT NULL, `lastPreview` TEXT NOT NULL, `displayName` TEXT, `folderId` INTEGER, `isGroup` INTEGER NOT NULL, `participants` TEXT, `groupName` TEXT, `lastReadAt` INTEGER NOT NULL, PRIMARY KEY(`peerPubkeyHex`))")
        // eventId alone is the primary key, so a message row is unique by event regardless of
        // which peer it belongs to.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`eventId` TEXT NOT NULL, `peerPubkeyHex` TEXT NOT NULL, `outbound` INTEGER NOT NULL, `text` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `status` TEXT, `localMessageId` TEXT, `senderPubkeyHex` TEXT, `editedAt` INTEGER, `receiptSentReceived` INTEGER NOT NULL, `receiptSentRead` INTEGER NOT NULL, PRIMARY KEY(`eventId`))")
        // The two indices are non-unique. Their names and column order must match the
        // TableInfo.Index entries in onValidateSchema exactly.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_peerPubkeyHex` ON `messages` (`peerPubkeyHex`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_peerPubkeyHex_senderPubkeyHex_localMessageId` ON `messages` (`peerPubkeyHex`, `senderPubkeyHex`, `localMessageId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`pubkeyHex` TEXT NOT NULL, `phoneE164` TEXT, `displayName` TEXT, `verifiedByAtt` INTEGER NOT NULL, `discoveredAt` INTEGER NOT NULL, PRIMARY KEY(`pubkeyHex`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`pubkeyHex` TEXT NOT NULL, `displayName` TEXT, `username` TEXT, `picture` TEXT, `about` TEXT, `createdAt` INTEGER NOT NULL, `fetchedAt` INTEGER NOT NULL, PRIMARY KEY(`pubkeyHex`))")
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted folder for a new one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps this a single row. The stored string must equal
        // the first string passed to RoomOpenHelper at the end of the delegate, or Room's open
        // check rejects the file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e96b572d0f780e2b04a15e57c01243e')")
      }

      // Runs during a destructive fallback. The five data tables are dropped, but
      // room_master_table stays. The callbacks hear about the drop only after the tables are gone.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `threads`")
        db.execSQL("DROP TABLE IF EXISTS `messages`")
        db.execSQL("DROP TABLE IF EXISTS `contacts`")
        db.execSQL("DROP TABLE IF EXISTS `profiles`")
        db.execSQL("DROP TABLE IF EXISTS `folders`")
        if (mCallbacks != null) {
          for (_i in mCallbacks.indices) {
            mCallbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      // Runs after createAllTables on a new database file, so callbacks can seed data into tables
      // that already exist.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks.indices) {
            mCallbacks[_i].onCreate(db)
          }
        }
      }

      // mDatabase is assigned before the tracker is set up and before the callbacks run, since
      // both may use the open database.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks.indices) {
            mCallbacks[_i].onOpen(db)
          }
        }
      }

      // Clears any FTS sync triggers before migrations run. createAllTables defines no FTS tables,
      // and onPostMigrate has nothing to restore.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks the tables in a fixed order: threads, messages, contacts, profiles, then folders.
      // It returns at the first mismatch, so a failure names only that one table even if later
      // tables also differ.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsThreads: HashMap<String, TableInfo.Column> = HashMap(9)
        // The Column arguments are name, SQL type, NOT NULL, position in the primary key (0 means
        // not part of the key) and default value. For example, peerPubkeyHex is TEXT, NOT NULL,
        // and the first and only key column.
        _columnsThreads.put("peerPubkeyHex", TableInfo.Column("peerPubkeyHex", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThreads.put("lastMessageAt", TableInfo.Column("lastMessageAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThreads.put("lastPreview", TableInfo.Column("lastPreview", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsThreads.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsThreads.put("folderId", TableInfo.Column("folderId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsThreads.put("isGroup", TableInfo.Column("isGroup", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsThreads.put("participants", TableInfo.Column("participants", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThreads.put("groupName", TableInfo.Column("groupName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsThreads.put("lastReadAt", TableInfo.Column("lastReadAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Threads declares no foreign keys and no indices. An index added to this table in SQL but
        // not here would make the equality check below fail.
        val _foreignKeysThreads: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesThreads: HashSet<TableInfo.Index> = HashSet(0)
        val _infoThreads: TableInfo = TableInfo("threads", _columnsThreads, _foreignKeysThreads,
            _indicesThreads)
        val _existingThreads: TableInfo = TableInfo.read(db, "threads")
        // TableInfo equality compares the table's columns, foreign keys and indices, not the rows
        // it holds.
        if (!_infoThreads.equals(_existingThreads)) {
          // The failure text lists the table and its entity class, then the expected shape, then
          // the shape found on disk, for diagnosing a bad migration.
          return RoomOpenHelper.ValidationResult(false, """
              |threads(st.silentmode.hermes.inbox.db.ThreadEntity).
              | Expected:
              |""".trimMargin() + _infoThreads + """
              |
              | Found:
              |""".trimMargin() + _existingThreads)
        }
        // The capacity of 11 matches the eleven columns of the messages table.
        val _columnsMessages: HashMap<String, TableInfo.Column> = HashMap(11)
        _columnsMessages.put("eventId", TableInfo.Column("eventId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("peerPubkeyHex", TableInfo.Column("peerPubkeyHex", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("outbound", TableInfo.Column("outbound", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("status", TableInfo.Column("status", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("localMessageId", TableInfo.Column("localMessageId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("senderPubkeyHex", TableInfo.Column("senderPubkeyHex", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("editedAt", TableInfo.Column("editedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("receiptSentReceived", TableInfo.Column("receiptSentReceived",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("receiptSentRead", TableInfo.Column("receiptSentRead", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessages: HashSet<TableInfo.ForeignKey> = HashSet(0)
        // The unique flag is false to match CREATE INDEX without UNIQUE. The column lists follow
        // the index definitions in order, all ascending.
        val _indicesMessages: HashSet<TableInfo.Index> = HashSet(2)
        _indicesMessages.add(TableInfo.Index("index_messages_peerPubkeyHex", false,
            listOf("peerPubkeyHex"), listOf("ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_peerPubkeyHex_senderPubkeyHex_localMessageId",
            false, listOf("peerPubkeyHex", "senderPubkeyHex", "localMessageId"), listOf("ASC", "ASC",
            "ASC")))
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages,
            _indicesMessages)
        val _existingMessages: TableInfo = TableInfo.read(db, "messages")
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenHelper.ValidationResult(false, """
              |messages(st.silentmode.hermes.inbox.db.MessageEntity).
              | Expected:
              |""".trimMargin() + _infoMessages + """
              |
              | Found:
              |""".trimMargin() + _existingMessages)
        }
        // In contacts only pubkeyHex is in the key. verifiedByAtt and discoveredAt are NOT NULL,
        // and the phone and name columns may be null.
        val _columnsContacts: HashMap<String, TableInfo.Column> = HashMap(5)
        _columnsContacts.put("pubkeyHex", TableInfo.Column("pubkeyHex", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("phoneE164", TableInfo.Column("phoneE164", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("verifiedByAtt", TableInfo.Column("verifiedByAtt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("discoveredAt", TableInfo.Column("discoveredAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContacts: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesContacts: HashSet<TableInfo.Index> = HashSet(0)
        val _infoContacts: TableInfo = TableInfo("contacts", _columnsContacts, _foreignKeysContacts,
            _indicesContacts)
        val _existingContacts: TableInfo = TableInfo.read(db, "contacts")
        if (!_infoContacts.equals(_existingContacts)) {
          return RoomOpenHelper.ValidationResult(false, """
              |contacts(st.silentmode.hermes.inbox.db.ContactEntity).
              | Expected:
              |""".trimMargin() + _infoContacts + """
              |
              | Found:
              |""".trimMargin() + _existingContacts)
        }
        // In profiles, createdAt and fetchedAt are required, while the four text fields describing
        // the profile may be null.
        val _columnsProfiles: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsProfiles.put("pubkeyHex", TableInfo.Column("pubkeyHex", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("username", TableInfo.Column("username", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("about", TableInfo.Column("about", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("fetchedAt", TableInfo.Column("fetchedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProfiles: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesProfiles: HashSet<TableInfo.Index> = HashSet(0)
        val _infoProfiles: TableInfo = TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles,
            _indicesProfiles)
        val _existingProfiles: TableInfo = TableInfo.read(db, "profiles")
        if (!_infoProfiles.equals(_existingProfiles)) {
          return RoomOpenHelper.ValidationResult(false, """
              |profiles(st.silentmode.hermes.inbox.db.ProfileEntity).
              | Expected:
              |""".trimMargin() + _infoProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingProfiles)
        }
        val _columnsFolders: HashMap<String, TableInfo.Column> = HashMap(4)
        // id is INTEGER, NOT NULL and primary-key position 1, which matches the AUTOINCREMENT
        // column created for folders.
        _columnsFolders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFolders: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesFolders: HashSet<TableInfo.Index> = HashSet(0)
        val _infoFolders: TableInfo = TableInfo("folders", _columnsFolders, _foreignKeysFolders,
            _indicesFolders)
        val _existingFolders: TableInfo = TableInfo.read(db, "folders")
        if (!_infoFolders.equals(_existingFolders)) {
          return RoomOpenHelper.ValidationResult(false, """
              |folders(st.silentmode.hermes.inbox.db.FolderEntity).
              | Expected:
              |""".trimMargin() + _infoFolders + """
              |
              | Found:
              |""".trimMargin() + _existingFolders)
        }
        // Reached only when all five tables matched their expected shape.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "8e96b572d0f780e2b04a15e57c01243e", "037f26133c664d6a1cee13cea58d497a")
    // config.name picks the database file. A null name gives SupportSQLiteOpenHelper an in-memory
    // database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    // The factory comes from the configuration, so the SQLite implementation underneath can be
    // replaced without changing this class.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * The tracker has no shadow tables and no view mappings. The listed names must match the created
   * tables, or observers of a table are not notified when it changes.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "threads", "messages",
        "contacts", "profiles", "folders")
  }

  /**
   * Deletes every row but keeps the schema and room_master_table. It must not run on the main
   * thread, and assertNotMainThread enforces that.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All five DELETE statements commit together. If one throws, endTransaction rolls back the
      // ones already run.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `threads`")
      _db.execSQL("DELETE FROM `messages`")
      _db.execSQL("DELETE FROM `contacts`")
      _db.execSQL("DELETE FROM `profiles`")
      _db.execSQL("DELETE FROM `folders`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint runs after the transaction has ended, so the deletions in the write-ahead
      // log are written into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction. When the caller still holds an outer
      // transaction, the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Lists the type converters the DAO needs, so Room can check that they were supplied when the
   * database is built.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(InboxDao::class.java, InboxDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so the returned set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * No auto-migrations are declared. Any version upgrade depends on migrations supplied in the
       * configuration or on a destructive fallback.
       */
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same DAO instance built by the lazy field.
   */
  public override fun inboxDao(): InboxDao = _inboxDao.value
}
