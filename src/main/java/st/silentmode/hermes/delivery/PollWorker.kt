package st.silentmode.hermes.delivery

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import app.poll.support.SecureRandomHolder
import app.poll.support.SeenEventRegistry

import claims.ClaimRepublishGuard

import hermes.core.RelayListResolver

import notifications.Notifications

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

import st.silentmode.hermes.call.CallManager
import st.silentmode.hermes.call.CallMessageCodec
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.nostr.Filter
import st.silentmode.hermes.nostr.Nip17
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayMessage

/**
 * Background sync that pulls recent kind-1059 giftwraps from the default relays,
 * unwraps them locally and stores new chat messages in the inbox.
 *
 * Each relay is held open for a fixed [POLL_WINDOW_MS] window and whatever arrives
 * for this run's subscription during that time is collected.
 */
class PollWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /** Collects the events a relay delivers for [subId] into [registry]. */
    suspend fun collectFrom(
        connection: RelayConnection,
        subId: String,
        registry: SeenEventRegistry
    ) {
        // This collect has no end of its own. It runs until the flow completes or scope.cancel()
        // stops it.
        connection.messages
            .filterIsInstance<RelayMessage.Event>()
            .collect { message ->
                if (message.subscriptionId == subId) {
                    // Collectors for every relay run on IO threads and write concurrently. Keying
                    // by event id collapses the same event delivered by several relays into one
                    // entry.
                    synchronized(registry.events) {
                        registry.events[message.event.id] = message.event
                    }
                }
            }
    }

    override suspend fun doWork(): Result {
        // Returning success rather than retry keeps the worker from looping while no key exists.
        val session = HermesSession.initializeFromKeystore(applicationContext)
            ?: return Result.success() // No identity yet — nothing to pull.

        // Pull from the last seen delivery with an overlap; on the first run look further back.
        val lastSeenSec = applicationContext
            .getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
            .getLong("last-seen-at", 0L)
            .takeIf { it > 0L }
        // Example: a stored cursor of 1_000_000 gives since 827_140 (172_860 earlier, floored at
        // 0). With no cursor the window starts 259_200 seconds before now.
        val sinceSec = lastSeenSec?.let { seen ->
            (seen - 172_860L).coerceAtLeast(0L)
        } ?: (System.currentTimeMillis() / 1000 - 86_400 - 172_800L)

        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val connections = RelayListResolver.resolve(applicationContext, HermesSession.DEFAULT_RELAYS).map { RelayConnection(it, scope) }
        // The auth key is set on every connection before any connect() call.
        connections.forEach { it.setAuthKey(session.skBytes) }
        connections.forEach { it.connect() }

        // Events collected from all relays during this run, plus this run's random sub id.
        val registry = SeenEventRegistry()
        val randomBytes = ByteArray(8)
        SecureRandomHolder.SECURE_RANDOM.nextBytes(randomBytes)
        // "%02x" always yields two characters per byte, so the id is always "hermes-poll-" plus 16
        // hex characters, 28 in total.
        val subId = "hermes-poll-" + buildString(16) {
            for (b in randomBytes) append("%02x".format(b))
        }

        // Give the connections a moment before subscribing.
        delay(2000L)

        val filter = Filter(
            kinds = listOf(1059),
            tagP = listOf(session.pubkeyHex),
            since = sinceSec,
            limit = 500
        )

        // Hold each relay open for a fixed [POLL_WINDOW_MS] window and collect what arrives.
        for (conn in connections) {
            // The collector subscribes before the REQ goes out: the flow replays nothing, and stored
            // events can come back at once.
            scope.launch(start = CoroutineStart.UNDISPATCHED) { collectFrom(conn, subId, registry) }
            conn.sendReq(subId, listOf(filter))
        }
        // All subscriptions are already open, so this one wait covers every relay at once. A run
        // lasts about 27 seconds including the 2 second warm-up.
        // The subscriptions are closed also when the worker is cancelled during the wait.
        try {
            delay(POLL_WINDOW_MS)
        } catch (e: CancellationException) {
            scope.cancel()
            throw e
        } finally {
            for (conn in connections) {
                conn.sendClose(subId)
                conn.close()
            }
        }

        // Snapshot the collected events.
        val fetched = synchronized(registry.events) { ArrayList(registry.events.values) }
        // The notification baseline is the cursor from before this run; the cursor is
        // advanced only once, after the loop.
        val newestSeenSec = applicationContext
            .getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
            .getLong("last-seen-at", 0L)
            .takeIf { it > 0L }
        // This reads the same stored cursor as lastSeenSec, since nothing has written it yet. On a
        // first run only rumors from the last 60 seconds notify, so the back-fill stays silent.
        val runBaselineSec = newestSeenSec
            ?: ((System.currentTimeMillis() / 1000) - 60)
        // Starts at the stored cursor (sinceSec on a first run), so a run that handles no event
        // keeps the cursor where it was.
        var newestCreatedAt = newestSeenSec ?: sinceSec

        // Events skipped by continue (already stored, tombstoned, not unwrappable, stale call
        // signals, filtered records) never raise newestCreatedAt. Only events reaching the end of
        // the loop do, using the outer giftwrap's created_at.
        for (event in fetched) {
            if (!handleGiftWrap(applicationContext, session, event, runBaselineSec)) continue

            // Track the highest created_at among handled events.
            if (event.createdAt > newestCreatedAt) newestCreatedAt = event.createdAt
        }

        // Advance the seen marker so the next run doesn't re-pull (or re-notify) the same window.
        applicationContext
            .getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
            .edit().putLong("last-seen-at", newestCreatedAt).apply()

        Log.d("Hermes", "PollWorker done collected=${fetched.size} since_sec=$sinceSec newest=$newestCreatedAt")

        scope.cancel()
        return Result.success()
    }

    companion object {
        const val UNIQUE_NAME = "hermes-poll"
        // How long each relay subscription is held open.
        private const val POLL_WINDOW_MS = 25_000L

        /**
         * Handles one giftwrap addressed to [session], fetched by a run or pushed: stores a chat message once and
         * notifies it unless its rumor is not newer than [runBaselineSec] (0 always notifies). Returns false for an
         * event it skipped, which then does not advance the run's cursor.
         */
        suspend fun handleGiftWrap(context: Context, session: HermesSession, event: NostrEvent, runBaselineSec: Long): Boolean {
            val dao = InboxDatabase.get(context).inboxDao()
            // Already stored locally.
            if (dao.hasMessage(event.id)) return false
            // A tombstoned event never resurfaces via the poll.
            val tombstones = context.getSharedPreferences(
                "hermes.tombstones", Context.MODE_PRIVATE)
            if (tombstones.contains("ev:" + event.id)) return false
            val msg = runCatching { Nip17.unwrapChat(session.skBytes, event) }.getOrNull() ?: return false

            when (msg.kind) {
                25460 -> {
                    // Call signals older than a minute are not replayed.
                    val nowSec = System.currentTimeMillis() / 1000
                    // Only signals older than 60 seconds are dropped. A createdAt in the future
                    // passes.
                    if (nowSec - msg.createdAt > 60L) return false
                    val decoded = CallMessageCodec.parse(msg.text)
                    if (decoded != null) {
                        val (message, dialect) = decoded
                        Log.d("Hermes", "PollWorker call-signal type=${message::class.simpleName} " +
                            "callId=${message.callId.take(8)} " +
                            "dialect=$dialect " +
                            "from=${msg.senderPubkeyHex.take(10)}")
                        CallManager.handleMessage(msg.senderPubkeyHex, message, dialect)
                    }
                }
                25461 -> {
                    // The guard payload is accepted only from this identity's own pubkey. Hex case
                    // is ignored.
                    if (msg.senderPubkeyHex.equals(session.pubkeyHex, ignoreCase = true)) {
                        ClaimRepublishGuard.onGuardPayloadReceived(msg.text)
                    }
                }
                else -> {
                    // Device records are not chat messages.
                    if (msg.text.startsWith("{\"deviceId\"")) return false

                    // Call/invite JSON records never enter message history.
                    val length = msg.text.length
                    // These cheap string checks come before the parse. Texts longer than 8192
                    // characters skip this filter and are stored as chat.
                    if (length in 2..8192 && msg.text.startsWith("{") &&
                        msg.text.contains("\"callId\":\"") &&
                        msg.text.contains("\"type\":\"") &&
                        CallMessageCodec.parse(msg.text) != null
                    ) return false

                    val messageId = msg.tags.firstOrNull { it.size >= 2 && it[0] == "mid" }?.getOrNull(1)
                    if (messageId != null && tombstones.contains("mid:$messageId")) return false

                    // Blank text is kept only when an "edit" tag and a "mid" are present and no
                    // "r" tag is. For example, a blank edit without "mid" is dropped.
                    val isEdit = msg.tags.any { it.size >= 2 && it[0] == "edit" }
                    val hasRTag = msg.tags.any { it.size >= 2 && it[0] == "r" }
                    // Blank text only goes through as an edit of a known message without an "r" tag.
                    if (msg.text.isBlank() && !(!hasRTag && isEdit && messageId != null)) return false

                    dao.appendAndTouchThread(
                        MessageEntity(
                            eventId = event.id,
                            peerPubkeyHex = msg.senderPubkeyHex,
                            outbound = false,
                            text = msg.text,
                            createdAt = msg.createdAt,
                            localMessageId = messageId,
                            senderPubkeyHex = msg.senderPubkeyHex
                        )
                    )
                    // Notification is keyed on the rumor's created_at, not the outer giftwrap's.
                    if (!(runBaselineSec > 0L && msg.createdAt <= runBaselineSec)) {
                        Notifications.notifyNewMessage(context, event.id, msg.senderPubkeyHex, msg.text)
                    }
                }
            }
            return true
        }
    }
}
