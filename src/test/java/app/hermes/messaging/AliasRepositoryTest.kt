/*
 * Runs two or three AliasRepository identities against one stub relay, each with its own in-memory
 * database and its own preferences, as separate devices would. identity() loads each repository
 * and, by default, connects its pool and waits until all connections are up. Suspending repository
 * calls run on the IO scope through io(), while waitFor keeps draining the Robolectric main
 * looper, because part of the repository's work runs on Main. The tests cover sending, receipts,
 * edits, deletes, retrying a failed send, folders and blocking.
 */
package app.hermes.messaging

import android.os.Looper
import android.content.ContextWrapper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.npubEncode
import stubs.RelayStub

/** Two or three app identities, each with its own database, talking through the stub relay. */
@RunWith(RobolectricTestRunner::class)
class AliasRepositoryTest {
    private val relay = RelayStub()
    private val url = relay.start()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Collects every database created, so tearDown can close them after the scope is cancelled.
     */
    private val dbs = ArrayList<InboxDatabase>()

    @After fun tearDown() {
        scope.cancel()
        dbs.forEach { it.close() }
        relay.shutdown()
    }

    private fun identity(connect: Boolean = true): AliasRepository {
        val sk = Secp.randomSk()
        val pk = Secp.pubkeyHex(sk)
        val session = HermesSession(sk, pk, npubEncode(pk), RelayPool(listOf(url), scope), scope)
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), InboxDatabase::class.java).build()
        dbs += db
        // Each identity keeps its own preferences (tombstones, block list), as on its own device.
        val device = object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
            // Returns itself, so code that switches to the application context keeps the prefixed
            // preferences.
            override fun getApplicationContext() = this
            override fun getSharedPreferences(name: String, mode: Int) = super.getSharedPreferences("$pk-$name", mode)
        }
        return AliasRepository(session, db.inboxDao(), device).also {
            it.load()
            // With connect = false the pool is never connected, which the failed-send and folder
            // tests rely on.
            if (connect) connect(it)
        }
    }

    private fun connect(repo: AliasRepository) {
        repo.session.relays.connectAll()
        waitFor { repo.session.relays.connections.all { it.state.value == RelayConnection.State.Connected } }
    }

    /** Runs [block] off the main thread while the main looper keeps running (the re-send runs on Main). */
    private fun <T> io(block: suspend () -> T): T {
        val job = scope.async { block() }
        // The test thread keeps idling the main looper while the job runs; blocking straight on
        // the job would stall any work the job posts to Main.
        waitFor { job.isCompleted }
        return runBlocking { job.await() }
    }

    private fun waitFor(condition: suspend () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 seconds, idling the main looper on each pass, and fails
        // with "timed out" when time runs out.
        while (!runBlocking { condition() }) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Reads the current thread list once and returns the thread with [peer], or null when there is
     * none.
     */
    private fun AliasRepository.thread(peer: String) = io { threads.first() }.firstOrNull { it.peerPubkeyHex == peer }

    @Test
    fun messageReachesPeerWithReceiptsAndEmptyOneIsNotSent() {
        val a = identity()
        val b = identity()
        // A message of only spaces must not create a thread.
        io { a.send(b.session.pubkeyHex, "  ") }
        assertNull(a.thread(b.session.pubkeyHex))
        io { a.send(b.session.pubkeyHex, "hello") }
        waitFor { b.thread(a.session.pubkeyHex)?.lastPreview == "hello" }
        // Exactly one relay event is tagged to B, which shows that the earlier blank message was
        // never published.
        assertEquals(1, relay.events().count { e -> e.tags.any { it == listOf("p", b.session.pubkeyHex) } })
        // B's receipts: "received" on arrival, "read" once B opens the thread.
        val status = suspend { a.messagesForPeer(b.session.pubkeyHex).first().single().status }
        // A's single message moves to "delivered" when B's received receipt arrives, and to "read"
        // after B marks the thread read.
        waitFor { status() == "delivered" }
        io { b.markRead(a.session.pubkeyHex) }
        waitFor { status() == "read" }
    }

    @Test
    fun editAndDeleteReachThePeer() {
        val a = identity()
        val b = identity()
        io { a.send(b.session.pubkeyHex, "first draft") }
        waitFor { b.thread(a.session.pubkeyHex)?.lastPreview == "first draft" }
        val mine = suspend { a.messagesForPeer(b.session.pubkeyHex).first().single() }
        // editMessage returns a job, or null; `!!` fails the test on null, and join waits until
        // the edit is sent.
        io { a.editMessage(mine(), "final text")!!.join() }
        val theirs = suspend { b.messagesForPeer(a.session.pubkeyHex).first() }
        waitFor { theirs().singleOrNull()?.text == "final text" }
        io { a.deleteMessage(mine()) }
        waitFor { theirs().isEmpty() }
        // Deleting also removes the message from the sender's own list.
        assertEquals(emptyList<Message>(), io { a.messagesForPeer(b.session.pubkeyHex).first() })
    }

    @Test
    fun failedSendIsMarkedAndRetryDelivers() {
        val a = identity(connect = false)
        val b = identity()
        io { a.send(b.session.pubkeyHex, "later") }
        val failed = io { a.messagesForPeer(b.session.pubkeyHex).first() }.single()
        // Sent with no connected relay, so the message is stored with the status "failed".
        assertEquals("failed", failed.status)
        connect(a)
        io { a.retry(failed) }
        // Right after retry the status must already have left "failed", before B is checked for
        // the message.
        assertTrue(io { a.messagesForPeer(b.session.pubkeyHex).first() }.single().status != "failed")
        waitFor { b.thread(a.session.pubkeyHex)?.lastPreview == "later" }
    }

    @Test
    fun threadMovesIntoFolderAndBackWhenFolderIsDeleted() {
        val a = identity(connect = false)
        val peer = Secp.pubkeyHex(Secp.randomSk())
        io { a.ensureThread(peer) }
        val folder = io { a.createFolder("Work", 1, 2) }
        io { a.moveThread(peer, folder) }
        assertEquals(folder, a.thread(peer)?.folderId)
        io { a.deleteFolder(folder) }
        // Deleting the folder moves the thread out of it and leaves no folders.
        assertNull(a.thread(peer)?.folderId)
        assertTrue(io { a.folders.first() }.isEmpty())
    }

    @Test
    fun blockedPeersMessageIsNotShown() {
        val a = identity()
        val b = identity()
        val c = identity()
        // Called without io(), since it runs directly on the test thread.
        b.block(a.session.pubkeyHex)
        io { a.send(b.session.pubkeyHex, "from a") }
        io { c.send(b.session.pubkeyHex, "from c") }
        // The relay hands B the wraps in order, so once C's message is shown A's was handled.
        waitFor { b.thread(c.session.pubkeyHex) != null }
        assertNull(b.thread(a.session.pubkeyHex))
    }
}
