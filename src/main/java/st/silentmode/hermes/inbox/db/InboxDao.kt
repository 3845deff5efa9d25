/*
 * Room data-access interface over the messages, profiles, threads, folders and contacts tables;
 * each Flow-returning query re-emits when Room sees its tables change. A thread row holds a
 * summary of its peer's messages: appendAndTouchThread moves lastMessageAt and lastPreview forward
 * as messages arrive, and the two refresh methods rebuild them from the messages table. Multi-step
 * operations are @Transaction methods, so their statements commit together or not at all. The
 * purge queries delete rows that match given body, status or eventId patterns and do not touch
 * threads, so a refresh would be needed for thread summaries to match.
 */
package st.silentmode.hermes.inbox.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import hermes.core.isCallSignalingJson
import hermes.core.stripQuotedReply
import kotlinx.coroutines.flow.Flow

@Dao
interface InboxDao {

    /**
     * Filled by observeUnreadCounts, whose column aliases peer and unread match these property
     * names.
     */
    data class UnreadRow(val peer: String, val unread: Int)

    /**
     * Oldest first, so the newest message of the peer is the last element.
     */
    @Query("SELECT * FROM messages WHERE peerPubkeyHex = :peer ORDER BY createdAt ASC")
    fun observeMessages(peer: String): Flow<List<MessageEntity>>

    /**
     * With IGNORE, a row that conflicts with an existing one is not stored and -1 is returned;
     * appendAndTouchThread relies on that value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMessage(entity: MessageEntity): Long

    @Query("SELECT * FROM messages WHERE eventId = :id")
    suspend fun getMessageByEventId(id: String): MessageEntity?

    @Query("UPDATE messages SET status = :status WHERE eventId = :id")
    suspend fun updateMessageStatus(id: String, status: String)

    /**
     * REPLACE overwrites any stored profile with the same key unconditionally;
     * upsertProfileIfNewer adds a timestamp check in front of it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertProfile(profile: ProfileEntity)

    @Query("SELECT * FROM profiles WHERE pubkeyHex = :pubkey LIMIT 1")
    suspend fun getProfile(pubkey: String): ProfileEntity?

    @Query("SELECT * FROM profiles WHERE pubkeyHex = :pubkey LIMIT 1")
    fun observeProfile(pubkey: String): Flow<ProfileEntity?>

    @Query("SELECT * FROM profiles")
    fun observeAllProfiles(): Flow<List<ProfileEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertThread(thread: ThreadEntity)

    /**
     * Used by appendAndTouchThread and refreshAllThreadPreviewsPretty to read the current summary
     * before rewriting it.
     */
    @Query("SELECT * FROM threads WHERE peerPubkeyHex = :peer LIMIT 1")
    suspend fun getThread(peer: String): ThreadEntity?

    @Query(
        """
        SELECT peerPubkeyHex AS peer,
               SUM(CASE WHEN direction = 'in' AND status != 'read' THEN 1 ELSE 0 END) AS unread
        FROM messages
        GROUP BY peerPubkeyHex
        HAVING unread > 0
        """,
    )
    /**
     * Counts inbound messages whose status is anything but 'read'; HAVING drops peers at zero, so
     * an empty list means nothing unread. Example: inbound statuses received, read, received give
     * unread 2.
     */
    fun observeUnreadCounts(): Flow<List<UnreadRow>>

    @Query("SELECT * FROM threads ORDER BY lastMessageAt DESC")
    fun observeThreads(): Flow<List<ThreadEntity>>

    /**
     * In SQL, folderId = NULL is never true, so the first branch is what makes a null argument
     * select the unfiled threads; a non-null id matches that folder only.
     */
    @Query("SELECT * FROM threads WHERE (:folderId IS NULL AND folderId IS NULL) OR folderId = :folderId ORDER BY lastMessageAt DESC")
    fun observeThreadsInFolder(folderId: Long?): Flow<List<ThreadEntity>>

    /**
     * NOCASE makes the alphabetical order ignore ASCII letter case.
     */
    @Query("SELECT * FROM folders ORDER BY name COLLATE NOCASE ASC")
    fun observeFolders(): Flow<List<FolderEntity>>

    @Query("UPDATE threads SET folderId = :folderId WHERE peerPubkeyHex = :peer")
    suspend fun setThreadFolder(peer: String, folderId: Long?)

    /**
     * No conflict strategy, so a conflicting row makes the insert fail; the return value is the
     * new row id.
     */
    @Insert
    suspend fun insertFolder(folder: FolderEntity): Long

    @Query("UPDATE folders SET name = :name WHERE id = :id")
    suspend fun renameFolder(id: Long, name: String)

    @Query("DELETE FROM folders WHERE id = :id")
    suspend fun deleteFolderRow(id: Long)

    @Query("UPDATE threads SET folderId = NULL WHERE folderId = :folderId")
    suspend fun releaseThreadsInFolder(folderId: Long)

    /**
     * Threads are released before the folder row is deleted, so no thread is left pointing at a
     * removed folder id; the transaction keeps the two steps together.
     */
    @Transaction
    suspend fun deleteFolderAndReleaseThreads(folderId: Long) {
        releaseThreadsInFolder(folderId)
        deleteFolderRow(folderId)
    }

    /**
     * Only inbound messages at or before the watermark change, so anything that arrived after it
     * stays unread. Example: watermark 1000 with messages at 900 and 1100 marks only the one at
     * 900.
     */
    @Query("UPDATE messages SET status = 'read' WHERE peerPubkeyHex = :peer AND direction = 'in' AND createdAt <= :watermark AND status != 'read'")
    suspend fun markThreadRead(peer: String, watermark: Long)

    @Query("SELECT EXISTS(SELECT 1 FROM messages WHERE eventId = :id)")
    suspend fun hasMessage(id: String): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertContact(contact: ContactEntity)

    @Query("SELECT * FROM contacts WHERE peerPubkeyHex = :peer LIMIT 1")
    suspend fun getContact(peer: String): ContactEntity?

    @Query("SELECT * FROM contacts WHERE peerPubkeyHex = :peer LIMIT 1")
    fun observeContact(peer: String): Flow<ContactEntity?>

    @Query("SELECT * FROM contacts ORDER BY createdAt DESC")
    fun observeContacts(): Flow<List<ContactEntity>>

    /** Inserts the message and, if it was new, moves the thread's timestamp and preview forward. */
    @Transaction
    suspend fun appendAndTouchThread(entity: MessageEntity) {
        // A duplicate insert returns -1, so a repeated message leaves the thread untouched.
        if (insertMessage(entity) == -1L) return
        val existing = getThread(entity.peerPubkeyHex)
        // A tie counts as newest, so a message with the same timestamp as the current head
        // replaces the preview.
        val isNewest = existing == null || entity.createdAt >= existing.lastMessageAt
        // An older message keeps the stored preview, and one with no existing thread falls back to
        // an empty string.
        val computed = if (isNewest) stripQuotedReply(entity.text) else existing?.lastPreview ?: ""
        // A newest message whose stripped text is empty keeps the previous preview; it becomes the
        // empty string only when the thread is being created.
        val preview = if (computed.isEmpty() && existing != null && isNewest) existing.lastPreview else computed
        // maxOf keeps lastMessageAt from moving back when an older message arrives late.
        val thread = existing?.copy(
            lastMessageAt = maxOf(existing.lastMessageAt, entity.createdAt),
            lastPreview = preview,
        ) ?: ThreadEntity(entity.peerPubkeyHex, entity.createdAt, preview)
        upsertThread(thread)
    }

    @Query("DELETE FROM messages WHERE peerPubkeyHex = :peer")
    suspend fun deleteMessagesFor(peer: String)

    @Query("DELETE FROM messages WHERE eventId = :id")
    suspend fun deleteMessage(id: String)

    /** Deletes a thread and all its messages locally. */
    @Transaction
    suspend fun deleteThreadAndMessages(peerPubkeyHex: String) {
        // Messages are removed before the thread row, inside one transaction, so nothing is left
        // half-deleted.
        deleteMessagesFor(peerPubkeyHex)
        deleteThread(peerPubkeyHex)
    }

    /**
     * Applies only to inbound rows created at or before the edit time and clears replyTo. Example:
     * a message created at 500 ignores an edit stamped 400.
     */
    @Query("UPDATE messages SET body = :body, isEdited = 1, editedAt = :editedAt, replyTo = NULL WHERE eventId = :targetEventId AND direction = 'in' AND createdAt <= :editedAt")
    suspend fun applyEdit(targetEventId: String, body: String, editedAt: Long)

    /**
     * Rows with a threadname are excluded, and results come oldest first, so receipts can be sent
     * in arrival order.
     */
    @Query("SELECT * FROM messages WHERE direction = 'in' AND peerPubkeyHex = :peer AND readReceiptSent = 0 AND threadname IS NULL ORDER BY createdAt ASC")
    suspend fun inboundNeedingReadReceipt(peer: String): List<MessageEntity>

    @Query("UPDATE messages SET readReceiptSent = 1 WHERE eventId = :eventId")
    suspend fun markReadReceiptSent(eventId: String)

    @Query("UPDATE messages SET receivedReceiptSent = 1 WHERE eventId = :eventId")
    suspend fun markReceivedReceiptSent(eventId: String)

    @Query("UPDATE contacts SET name = :name WHERE peerPubkeyHex = :peer")
    suspend fun renameContact(peer: String, name: String)

    @Query("DELETE FROM contacts WHERE peerPubkeyHex = :peerPubkeyHex")
    suspend fun deleteContact(peerPubkeyHex: String)

    @Query("DELETE FROM contacts")
    suspend fun clearContacts()

    @Query("DELETE FROM threads WHERE peerPubkeyHex = :peer")
    suspend fun deleteThread(peer: String)

    @Query(
        """
        DELETE FROM messages
        WHERE direction = 'out'
          AND status IN ('queued','sending','failed','delivered')
          AND (body IS NULL OR body = '')
        """,
    )
    /**
     * Returns the number of deleted outbound rows with a null or empty body in the listed
     * statuses.
     */
    suspend fun purgeEmptyChatRows(): Int

    @Query(
        """
        DELETE FROM messages
        WHERE direction = 'in'
          AND (body = '' OR body = '{}')
          AND contentKind IS NULL
          AND threadname IS NULL
          AND (fileJson IS NULL OR fileJson = '')
        """,
    )
    /**
     * A null body fails both equality tests, so inbound rows with a null body are kept.
     */
    suspend fun purgeEmptyGhostMessages()

    @Query(
        """
        DELETE FROM messages
        WHERE (direction = 'in' OR status IN ('received','read'))
          AND contentKind IS NULL
          AND body LIKE '%"uc_type"%'
        """,
    )
    /**
     * LIKE matches the quoted key anywhere in the body and ignores ASCII case; rows that have a
     * contentKind are kept.
     */
    suspend fun purgeCallSignalLeaks(): Int

    @Query(
        """
        DELETE FROM messages
        WHERE direction = 'in'
          AND body LIKE '%"type":"device_announcement"%'
        """,
    )
    /**
     * The pattern needs the exact text with no spaces around the colon, so a body formatted with
     * spacing is not matched.
     */
    suspend fun purgeDeviceAnnouncementLeaks(): Int

    @Query(
        """
        DELETE FROM messages
        WHERE direction = 'out'
          AND eventId LIKE '%#%'
          AND peerPubkeyHex NOT IN (SELECT pubkeyHex FROM profiles)
        """,
    )
    /**
     * Deletes outbound rows whose eventId contains '#' when no profile row exists for their peer;
     * returns the count.
     */
    suspend fun purgeSelfEchoResidue(): Int

    /** Keeps a single outbound mirror row per "<id>#<suffix>" group. */
    @Query(
        """
        DELETE FROM messages
        WHERE direction = 'out'
          AND eventId LIKE '%#%'
          AND eventId NOT IN (
            SELECT MIN(m.eventId) FROM messages AS m
            WHERE m.direction = 'out'
              AND m.eventId LIKE '%#%'
            GROUP BY CASE
              WHEN instr(m.eventId, '#') > 0
              THEN substr(m.eventId, 1, instr(m.eventId, '#') - 1)
              ELSE m.eventId
            END
          )
        """,
    )
    /**
     * Groups rows by the eventId text before the first '#' and keeps only the smallest eventId of
     * each group by string order. Example: abc#2 and abc#1 leave only abc#1.
     */
    suspend fun purgeDuplicateOutboundMirrors()

    @Query(
        """
        SELECT eventId, direction, status, contentKind, localMessageId, threadname
        FROM messages
        WHERE peerPubkeyHex = :peer AND (direction = 'out' OR status IN ('received','delivered','read'))
        """,
    )
    /**
     * Only outbound rows, or ones with a received, delivered or read status, are returned; of the
     * selected columns only eventId and localMessageId are mapped into the result.
     */
    suspend fun snapshotIdsFor(peer: String): List<MessageIdPair>

    data class MessageIdPair(
        val eventId: String,
        val localMessageId: String?,
    )

    /**
     * Null senders are filtered out, and each distinct sender appears once.
     */
    @Query("SELECT DISTINCT senderPubkeyHex FROM messages WHERE peerPubkeyHex = :pubkey AND senderPubkeyHex IS NOT NULL")
    suspend fun distinctSendersFor(pubkey: String): List<String>

    @Transaction
    suspend fun upsertProfileIfNewer(entity: ProfileEntity) {
        val existing = getProfile(entity.pubkeyHex)
        // Only a strictly newer profile is stored. Example: a stored createdAt of 100 skips an
        // incoming profile whose createdAt is also 100.
        if (existing != null && existing.createdAt >= entity.createdAt) return
        upsertProfile(entity)
    }

    @Query("SELECT * FROM messages WHERE peerPubkeyHex = :peer AND localMessageId = :mid AND direction = 'out' LIMIT 1")
    suspend fun findOutboundByMid(mid: String, peer: String): MessageEntity?

    @Query("SELECT * FROM messages WHERE localMessageId = :mid AND direction = 'in' AND threadname = :threadname AND peerPubkeyHex = :peer LIMIT 1")
    suspend fun findMessageByMid(mid: String, threadname: String, peer: String): MessageEntity?

    @Query("SELECT * FROM messages WHERE contentKind = 'call_log' ORDER BY createdAt DESC")
    fun observeRecentCalls(): Flow<List<MessageEntity>>

    data class HeadRow(val peerPubkeyHex: String, val text: String?, val createdAt: Long)

    @Query(
        """
        SELECT peerPubkeyHex, body AS text, createdAt FROM messages
        ORDER BY createdAt DESC, id DESC
        """,
    )
    /**
     * Loads every message in the database, newest first, with id breaking ties between equal
     * timestamps.
     */
    suspend fun latestHeadsForAllThreads(): List<HeadRow>

    /** Rebuild [ThreadEntity.lastPreview] and lastMessageAt for every thread from the newest
     * visible message: one with non-blank text that is not call signaling. */
    @Transaction
    suspend fun refreshAllThreadPreviewsPretty() {
        val heads = latestHeadsForAllThreads()
        if (heads.isEmpty()) return
        // groupBy keeps the input order, so each peer's list stays newest first.
        val byPeer = heads.groupBy { it.peerPubkeyHex }
        for ((peer, rows) in byPeer) {
            // Peers that have messages but no thread row are skipped, and threads with no messages
            // never appear here, so they are left as they are.
            val thread = getThread(peer) ?: continue
            // Rows come newest first, so visible is the newest non-blank, non-signaling message; when
            // there is none, visible is null and the thread gets time 0 and an empty preview.
            val visible = rows.firstOrNull { head ->
                val t = head.text ?: return@firstOrNull false
                !t.isBlank() && !isCallSignalingJson(t)
            }
            val expectedAt = visible?.createdAt ?: 0L
            val expectedPreview = visible?.text?.let { stripQuotedReply(it) } ?: ""
            // Writes only when a value differs, so unchanged threads are not rewritten.
            if (expectedAt != thread.lastMessageAt || expectedPreview != thread.lastPreview) {
                upsertThread(thread.copy(lastMessageAt = expectedAt, lastPreview = expectedPreview))
            }
        }
    }

    @Query(
        """
        UPDATE threads SET
          lastMessageAt = (SELECT MAX(m.createdAt) FROM messages AS m WHERE m.peerPubkeyHex = threads.peerPubkeyHex),
          lastPreview = (SELECT m.body FROM messages AS m WHERE m.peerPubkeyHex = threads.peerPubkeyHex ORDER BY m.createdAt DESC LIMIT 1)
        WHERE EXISTS (SELECT 1 FROM messages AS m WHERE m.peerPubkeyHex = threads.peerPubkeyHex)
        """,
    )
    /**
     * Unlike the Pretty variant, this copies the raw body of the newest row with no stripping and
     * no signaling filter; threads without messages are excluded by the EXISTS clause.
     */
    suspend fun refreshAllThreadPreviews()

    @Query("UPDATE folders SET name = :name, colorIndex = :colorIndex, iconIndex = :iconIndex WHERE id = :id")
    suspend fun updateFolder(id: Long, name: String, colorIndex: Int, iconIndex: Int)

    /** The inbound message of [peer]'s thread that carries the sender's message id [mid]. */
    @Query("SELECT * FROM messages WHERE localMessageId = :mid AND peerPubkeyHex = :peer AND direction = 'in' LIMIT 1")
    suspend fun findInboundByMid(mid: String, peer: String): MessageEntity?

    /** Stores an edit of one of our own messages ([applyEdit] takes inbound ones only). */
    @Query("UPDATE messages SET body = :body, isEdited = 1, editedAt = :editedAt WHERE eventId = :eventId AND direction = 'out'")
    suspend fun applyOwnEdit(eventId: String, body: String, editedAt: Long)

    /**
     * Messages of all the given peers merged into one list, oldest first.
     */
    @Query("SELECT * FROM messages WHERE peerPubkeyHex IN (:peers) ORDER BY createdAt ASC")
    fun messagesForPeers(peers: Set<String>): Flow<List<MessageEntity>>

    /** Newest message of a thread. */
    data class ThreadHead(
        val peerPubkeyHex: String,
        val lastEventId: String,
        val lastText: String,
        val lastOutbound: Boolean,
        val lastTimestamp: Long,
    )

    /** Each thread's newest call-history row, newest first; [direction] 'in' / 'out' keeps those whose newest is so. */
    @Query(
        """
        SELECT peerPubkeyHex, eventId AS lastEventId, body AS lastText, direction = 'out' AS lastOutbound,
               createdAt AS lastTimestamp
        FROM messages
        WHERE id IN (SELECT MAX(id) FROM messages WHERE contentKind = 'call_log' GROUP BY peerPubkeyHex)
          AND (:direction IS NULL OR direction = :direction)
        ORDER BY createdAt DESC
        """,
    )
    /**
     * The newest call_log row per peer is chosen by highest id before the direction filter runs.
     * As a result, a peer whose newest call is inbound is missing from the 'out' list instead of
     * showing an older outbound call. lastOutbound comes from a SQL comparison that yields 1 or 0.
     */
    fun threadHeads(direction: String?): Flow<List<ThreadHead>>

    /**
     * A null direction lets every peer's newest call row through.
     */
    fun threads(): Flow<List<ThreadHead>> = threadHeads(null)

    fun threadsOutgoing(): Flow<List<ThreadHead>> = threadHeads("out")

    fun threadsIncoming(): Flow<List<ThreadHead>> = threadHeads("in")
}
