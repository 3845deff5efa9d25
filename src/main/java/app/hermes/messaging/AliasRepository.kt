package app.hermes.messaging

import android.content.Context
import devices.DeviceStore
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import st.silentmode.hermes.call.CallManager
import st.silentmode.hermes.call.CallMessageCodec
import st.silentmode.hermes.crypto.toHex
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.ContactEntity
import st.silentmode.hermes.inbox.db.FolderEntity
import st.silentmode.hermes.inbox.db.InboxDao
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.inbox.db.ThreadEntity
import st.silentmode.hermes.nostr.Filter
import st.silentmode.hermes.nostr.Nip17
import st.silentmode.hermes.nostr.Nip17Group
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.RelayMessage
import st.silentmode.hermes.nostr.groupThreadIdFor
import st.silentmode.hermes.nostr.threadIdIsGroup

/**
 * The inbox of one identity: a live subscription to the gift wraps addressed to [session]'s key,
 * unwrapped into [dao], and the sending, thread, folder and group actions of the chat screens.
 * A thread id is the peer's pubkey hex, or `grp:<groupId>` for a group.
 */
class AliasRepository(
    val session: HermesSession,
    val dao: InboxDao,
    val context: Context,
) {
    /** Id of the live inbox subscription on the session's relays; null before [load]. */
    @Volatile var subscriptionId: String? = null

    private val random = SecureRandom()

    /** Newest created_at among the wraps received; 0 before the first. */
    @Volatile private var newestWrapAt = 0L

    val threads: Flow<List<ThreadSummary>> = dao.observeThreads().map { rows -> rows.map { toSummary(it) } }

    fun toSummary(it: ThreadEntity) = ThreadSummary(
        it.peerPubkeyHex, it.lastPreview, it.lastMessageAt, it.displayName, it.folderId, it.isGroup,
        it.participants?.split(",")?.filter { p -> p.isNotEmpty() } ?: emptyList(), it.groupName, it.lastReadAt,
    )

    val folders: Flow<List<Folder>> = dao.observeFolders().map { rows ->
        rows.map { Folder(it.id, it.name, it.sortOrder, it.colorIndex, it.iconIndex) }
    }

    /** Unread inbound messages per thread; threads with none are absent. */
    val unreadCounts: Flow<Map<String, Int>> = dao.observeUnreadCounts().map { rows -> rows.associate { it.peer to it.unread } }

    val contacts: Flow<List<ContactEntity>> = dao.observeContacts()

    fun observeContact(peer: String): Flow<ContactEntity?> = dao.observeContact(peer)

    /** Subscribes to kind 1059 wraps `#p` = own key on every relay and stores what unwraps. Once only. */
    fun load() {
        if (subscriptionId != null) return
        val subId = newSubscriptionId()
        subscriptionId = subId
        for (connection in session.relays.connections) {
            session.scope.launch(Dispatchers.IO) {
                // Matched against the current id, which MainActivity renews on resume.
                connection.messages.filterIsInstance<RelayMessage.Event>()
                    .filter { it.subscriptionId == subscriptionId }
                    .collect { runCatching { receive(it.event) } }
            }
        }
        session.relays.subscribe(subId, listOf(Filter(kinds = listOf(1059), tagP = listOf(session.pubkeyHex))))
    }

    fun newSubscriptionId(): String = "hermes-inbox-" + randomHex(6)

    /**
     * Lower bound for a renewed inbox subscription: wraps are back-dated by up to two days, so two days
     * before the newest one received; null (everything) before the first.
     */
    fun sinceTimestamp(): Long? = newestWrapAt.takeIf { it > 0 }?.minus(172_800L)

    private suspend fun receive(wrap: NostrEvent) {
        newestWrapAt = maxOf(newestWrapAt, wrap.createdAt)
        if (!session.relays.markSeen(wrap.id) || dao.hasMessage(wrap.id)) return
        if (prefs("hermes.tombstones").contains("ev:" + wrap.id)) return
        val msg = runCatching { Nip17.unwrapChat(session.skBytes, wrap) }.getOrNull() ?: return
        // Call signals go to the call manager (those older than a minute are not replayed); other kinds are not chat.
        if (msg.kind == 25460 && !isBlocked(msg.senderPubkeyHex) && System.currentTimeMillis() / 1000 - msg.createdAt <= 60) {
            CallMessageCodec.parse(msg.text)?.let { (call, dialect) -> CallManager.handleMessage(msg.senderPubkeyHex, call, dialect) }
        }
        if (msg.kind != Nip17.PUBLIC_KIND_CHAT) return
        // Device records are not chat; those of our own key list our devices.
        if (msg.text.startsWith("{\"deviceId\"")) {
            if (msg.senderPubkeyHex == session.pubkeyHex) DeviceStore.onRecord(msg.text, msg.createdAt)
            return
        }
        val from = msg.senderPubkeyHex
        if (isBlocked(from)) return
        fun tag(name: String) = msg.tags.firstOrNull { it.size >= 2 && it[0] == name }
        val mid = tag("mid")?.get(1)
        if (mid != null && prefs("hermes.tombstones").contains("mid:$mid")) return
        // Receipt ["r", mid, type] for one of our messages.
        tag("r")?.let { r ->
            val row = dao.findOutboundByMid(r[1], from) ?: return
            dao.updateMessageStatus(row.eventId, if (r.getOrNull(2) == "read") "read" else "delivered")
            return
        }
        val groupId = tag("h")?.get(1)
        val mine = from == session.pubkeyHex
        // Our own self-copy names the peer in its `p` tag.
        val thread = when {
            groupId != null -> groupThreadIdFor(groupId)
            mine -> tag("p")?.get(1) ?: return
            else -> from
        }
        if (groupId != null && prefs("hermes.tombstones").contains("left:$thread")) return
        if (tag("edit") != null) {
            val target = dao.findInboundByMid(mid ?: return, thread) ?: return
            // A blank edit is the sender deleting the message.
            if (msg.text.isBlank()) dao.deleteMessage(target.eventId) else dao.applyEdit(target.eventId, msg.text, msg.createdAt)
            return
        }
        if (msg.text.isBlank()) return
        if (mine && mid != null && dao.findOutboundByMid(mid, thread) != null) return
        if (groupId != null && dao.getThread(thread) == null) {
            val members = msg.tags.filter { it.size >= 2 && it[0] == "p" }.map { it[1] }.sorted()
            dao.upsertThread(ThreadEntity(thread, 0L, "", isGroup = true, participants = members.joinToString(",")))
        }
        dao.appendAndTouchThread(
            MessageEntity(wrap.id, thread, mine, msg.text, msg.createdAt, if (mine) "sent" else "received", mid, from),
        )
        if (!mine && groupId == null && mid != null) receipt(from, mid, wrap.id)
    }

    /**
     * Group threads stored without their members get them back from the senders of their messages plus
     * our own key, as the group send rebuilds them; returns how many threads were repaired.
     */
    suspend fun repairEmptyParticipantsGroups(): Int {
        var repaired = 0
        for (t in dao.observeThreads().first()) {
            if (!t.isGroup || (t.participants?.split(",")?.count { it.isNotEmpty() } ?: 0) >= 2) continue
            val members = (dao.distinctSendersFor(t.peerPubkeyHex).map { it.lowercase() } + session.pubkeyHex.lowercase()).toSortedSet()
            if (members.size < 2) continue
            dao.upsertThread(t.copy(participants = members.joinToString(",")))
            repaired++
        }
        return repaired
    }

    /** Sends [text] to a peer or a group thread; blank text is not sent. */
    suspend fun send(threadId: String, text: String) {
        if (text.isBlank()) return
        if (threadIdIsGroup(threadId)) GroupSendJob(this, threadId, text, null).run()
        else ChatSender(threadId, text, randomHex(16), threadId, session.pubkeyHex)
    }

    /** Publishes an already signed event; returns the number of relays that took it. */
    fun send(event: NostrEvent): Int = session.relays.publish(event)

    suspend fun retry(message: Message) = ResendFailedMessage(message.id)

    fun editMessage(message: Message, text: String): Job? =
        if (text.isBlank()) null else session.scope.launch { applyEdit(message.id, text) }

    /** Drops our own key from the contacts, where an address-book scan may have stored it. */
    suspend fun clearSelfAliases(own: String) = dao.deleteContact(own)

    /** Deletes a message here and keeps it from coming back; our own is also removed at the peer (blank edit). */
    suspend fun deleteMessage(message: Message) {
        val row = dao.getMessageByEventId(message.id) ?: return
        if (row.outbound) applyEdit(row.eventId, "")
        prefs("hermes.tombstones").edit().putBoolean("ev:" + row.eventId, true)
            .apply { row.localMessageId?.let { putBoolean("mid:$it", true) } }.apply()
        dao.deleteMessage(row.eventId)
    }

    /** Marks the thread read up to now and, unless turned off in the settings, sends read receipts. */
    suspend fun markRead(threadId: String) {
        val now = System.currentTimeMillis() / 1000
        dao.markThreadRead(threadId, now)
        dao.getThread(threadId)?.let { dao.upsertThread(it.copy(lastReadAt = now)) }
        if (prefs("hermes.settings").getBoolean("privacy-send-receipts", true)) ReadReceiptSender(this, threadId).run()
    }

    suspend fun createFolder(name: String, colorIndex: Int, iconIndex: Int): Long =
        dao.insertFolder(FolderEntity(name = name, sortOrder = 0, createdAt = System.currentTimeMillis() / 1000, iconIndex = iconIndex, colorIndex = colorIndex))

    suspend fun renameFolder(id: Long, name: String) = dao.renameFolder(id, name)

    suspend fun updateFolder(id: Long, name: String, colorIndex: Int, iconIndex: Int) = dao.updateFolder(id, name, colorIndex, iconIndex)

    /** Deletes the folder; its threads go back to the inbox root. */
    suspend fun deleteFolder(id: Long) = dao.deleteFolderAndReleaseThreads(id)

    /** Puts the thread into folder [folderId], or back into the root when null. */
    suspend fun moveThread(threadId: String, folderId: Long?) = dao.setThreadFolder(threadId, folderId)

    suspend fun deleteThread(threadId: String) = dao.deleteThreadAndMessages(threadId)

    suspend fun clearHistory(threadId: String) = dao.deleteMessagesFor(threadId)

    suspend fun removeContact(peer: String) = dao.deleteContact(peer)

    /** Blocks [peer]: its messages are no longer stored (list `hermes-block` / `blocked-pubkeys-hex`). */
    fun block(peer: String) {
        val blocked = prefs("hermes-block").getStringSet("blocked-pubkeys-hex", emptySet())!!.toMutableSet()
        prefs("hermes-block").edit().putStringSet("blocked-pubkeys-hex", blocked + peer.lowercase()).apply()
    }

    private fun isBlocked(peer: String) =
        peer.lowercase() in prefs("hermes-block").getStringSet("blocked-pubkeys-hex", emptySet())!!

    /** Creates the group thread of [members] and us; returns its thread id. */
    suspend fun createGroup(members: List<String>, name: String?): String {
        val all = (members + session.pubkeyHex).map { it.lowercase() }.distinct().sorted()
        val threadId = groupThreadIdFor(Nip17Group.groupIdFor(all))
        if (dao.getThread(threadId) == null) {
            dao.upsertThread(ThreadEntity(threadId, 0L, "", isGroup = true, participants = all.joinToString(","), groupName = name))
        }
        return threadId
    }

    /** Renames the group on this device. */
    suspend fun renameGroup(threadId: String, name: String) {
        dao.getThread(threadId)?.let { dao.upsertThread(it.copy(groupName = name.trim().ifEmpty { null })) }
    }

    /** Leaves the group on this device: its thread is deleted and later messages to it are not stored. */
    suspend fun leaveGroup(threadId: String) {
        prefs("hermes.tombstones").edit().putBoolean("left:$threadId", true).apply()
        dao.deleteThreadAndMessages(threadId)
    }

    /** A status line in the thread, stored here only. */
    suspend fun setStatus(threadId: String, text: String) = LocalMessageAppender(threadId, text, threadId)

    internal fun randomHex(bytes: Int): String = ByteArray(bytes).also { random.nextBytes(it) }.toHex()

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
