package app.startup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.hermes.messaging.InboxHolder
import st.silentmode.hermes.HermesApp
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.inbox.db.ThreadEntity
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.nostr.Secp

/** The startup purges HermesApp runs remove the rows each names and keep the rest. */
@RunWith(RobolectricTestRunner::class)
class StartupPurgeTest {
    @Test
    fun purgesRemoveExactlyTheirRows() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<HermesApp>()
        app.startup.join()
        InboxDatabase.closeAndWipe(app)
        val dao = InboxDatabase.get(app).inboxDao()
        fun row(id: String, peer: String, outbound: Boolean, text: String, status: String? = null, kind: String? = null) =
            MessageEntity(eventId = id, peerPubkeyHex = peer, outbound = outbound, text = text, createdAt = 1, status = status, contentKind = kind)
        dao.upsertProfile(ProfileEntity(pubkeyHex = "known", createdAt = 1, fetchedAt = 1))
        listOf(
            row("call-leak", "p", false, """{"uc_type":"offer"}"""),
            row("device-leak", "p", false, """{"type":"device_announcement"}"""),
            row("empty-failed", "p", true, "", status = "failed"),
            row("echo#1", "stranger", true, "hi"),
            row("chat", "p", false, "hi"),
            row("call-log", "p", false, """{"uc_type":"offer"}""", kind = "call_log"),
            row("empty-sent", "p", true, "", status = "sent"),
            row("mirror#1", "known", true, "hi"),
        ).forEach { dao.insertMessage(it) }

        val prefs = app.getSharedPreferences("hermes.startup", Context.MODE_PRIVATE)
        CallSignalLeakPurge(app, prefs).purge()
        EmptyChatRowsPurge(app, prefs).purge()
        SelfEchoResiduePurge(app, prefs).purge()
        ChatListPreviewRefresh(app, prefs).refresh()

        val left = listOf("call-leak", "device-leak", "empty-failed", "echo#1", "chat", "call-log", "empty-sent", "mirror#1")
            .filter { dao.hasMessage(it) }
        assertEquals(listOf("chat", "call-log", "empty-sent", "mirror#1"), left)
        assertEquals(5, prefs.all.size)
    }

    @Test
    fun groupRepairRefillsMembersFromSenders() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<HermesApp>()
        app.startup.join()
        stubs.AndroidKeyStoreStub.install()
        IdentityManager.sealRawSk(app, Secp.randomSk())
        val session = HermesSession.initializeFromKeystore(app, relays = emptyList())!!
        val dao = InboxDatabase.get(app).inboxDao()
        dao.upsertThread(ThreadEntity("group:g1", 1, "", isGroup = true, participants = ""))
        dao.insertMessage(MessageEntity(eventId = "m1", peerPubkeyHex = "group:g1", outbound = false, text = "hi", createdAt = 1,
            senderPubkeyHex = "bb"))
        val prefs = app.getSharedPreferences("hermes.startup", Context.MODE_PRIVATE)
        GroupParticipantsRepair(app, prefs).repair()
        assertEquals(listOf("bb", session.pubkeyHex).sorted().joinToString(","), dao.getThread("group:g1")!!.participants)
        assertEquals(true, prefs.getBoolean(GroupParticipantsRepair.PREF_REPAIRED_0_3_109, false))
        HermesSession.shutdown()
        InboxHolder.reset(app)
        IdentityManager.signOut(app)
    }
}
