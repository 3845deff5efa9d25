/*
 * Runs InboxDao against a Room database kept in memory, built anew for each test instance and
 * closed after it; msg() makes messages from the one peer "peer", incoming unless asked otherwise.
 */
package st.silentmode.hermes.inbox.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), InboxDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.inboxDao()

    @After fun close() = db.close()

    private fun msg(id: String, at: Long, text: String, outbound: Boolean = false) =
        MessageEntity(eventId = id, peerPubkeyHex = "peer", outbound = outbound, text = text, createdAt = at)

    @Test
    fun appendStoresOnceAndTouchesThread() = runBlocking {
        dao.appendAndTouchThread(msg("e1", 100, "> quoted\n\nhi"))
        // Same event id "e1" with a later time: the thread still shows 100 and "hi" afterwards, so
        // the duplicate neither replaced the message nor moved the thread.
        dao.appendAndTouchThread(msg("e1", 300, "duplicate"))
        // Older than the newest message, so it is stored but the thread's last time stays 100.
        dao.appendAndTouchThread(msg("e0", 50, "older"))
        val thread = dao.getThread("peer")!!
        assertEquals(100L, thread.lastMessageAt)
        assertEquals("hi", thread.lastPreview)
        assertTrue(dao.hasMessage("e0"))
        assertEquals("hi", dao.getMessageByEventId("e1")!!.text.lines().last())
    }

    @Test
    fun unreadCountsAndReadWatermarkUseDirection() = runBlocking {
        dao.appendAndTouchThread(msg("in1", 10, "a").copy(status = "received"))
        dao.appendAndTouchThread(msg("in2", 20, "b").copy(status = "received"))
        dao.appendAndTouchThread(msg("out1", 15, "c", outbound = true).copy(status = "sent"))
        // Watermark 10: in1 at 10 turns read, in2 at 20 stays received, and the outbound out1
        // keeps sent.
        dao.markThreadRead("peer", 10)
        assertEquals("read", dao.getMessageByEventId("in1")!!.status)
        assertEquals("received", dao.getMessageByEventId("in2")!!.status)
        assertEquals("sent", dao.getMessageByEventId("out1")!!.status)
    }
}
