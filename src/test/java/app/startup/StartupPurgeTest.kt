/*
 * Checks the purges HermesApp runs at startup against rows seeded straight into the inbox
 * database. Both tests first wait for the app's own startup job and wipe the database, so only the
 * seeded rows exist. The first test runs the three purges and the preview refresh by hand. It then
 * checks which message ids survive and how many preference entries were written. The second test
 * clears the startup preferences, reruns onCreate against StubServers and waits for the repaired
 * chat list on screen. It then shuts down the session, inbox holder and identity it set up.
 */
package app.startup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.hermes.messaging.InboxHolder
import st.silentmode.hermes.HermesApp
import st.silentmode.hermes.MainActivity
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.inbox.db.ThreadEntity
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.nostr.Secp
import stubs.StubServers

/** The startup purges HermesApp runs remove the rows each names and keep the rest. */
@RunWith(RobolectricTestRunner::class)
class StartupPurgeTest {
    /**
     * An empty rule starts no activity, so the first test runs with none and the second launches
     * MainActivity itself.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun purgesRemoveExactlyTheirRows() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<HermesApp>()
        // Waits for the app's startup job so its work cannot touch the rows seeded after the wipe.
        app.startup.join()
        InboxDatabase.closeAndWipe(app)
        val dao = InboxDatabase.get(app).inboxDao()
        // Every row gets createdAt 1. Status and contentKind stay null unless given, and those two
        // fields separate several kept rows from removed ones.
        fun row(id: String, peer: String, outbound: Boolean, text: String, status: String? = null, kind: String? = null) =
            MessageEntity(eventId = id, peerPubkeyHex = peer, outbound = outbound, text = text, createdAt = 1, status = status, contentKind = kind)
        // With a profile for "known", the outbound "mirror#1" to it is expected to stay, while
        // "echo#1" to "stranger", which has no profile, is expected to go.
        dao.upsertProfile(ProfileEntity(pubkeyHex = "known", createdAt = 1, fetchedAt = 1))
        // Rows come in pairs that differ in one field. "call-log" has the same text as "call-leak"
        // but kind call_log, and "empty-sent" differs from "empty-failed" only by status. The
        // assertion expects the first of each pair removed.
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
        // All four steps share one preferences file, so the size check below counts the entries
        // they leave there together.
        CallSignalLeakPurge(app, prefs).purge()
        EmptyChatRowsPurge(app, prefs).purge()
        SelfEchoResiduePurge(app, prefs).purge()
        ChatListPreviewRefresh(app, prefs).refresh()

        // filter keeps the list's order, so the assertion checks order as well as membership.
        val left = listOf("call-leak", "device-leak", "empty-failed", "echo#1", "chat", "call-log", "empty-sent", "mirror#1")
            .filter { dao.hasMessage(it) }
        assertEquals(listOf("chat", "call-log", "empty-sent", "mirror#1"), left)
        assertEquals(4, prefs.all.size)
    }

    /** A restart over rows older versions left: the app's start refreshes the 1:1 preview, and the splash's session repairs the group. */
    @Test
    fun restartShowsNewestTextAndGroupMembers() {
        val app = ApplicationProvider.getApplicationContext<HermesApp>()
        runBlocking { app.startup.join() }
        InboxDatabase.closeAndWipe(app)
        val servers = StubServers.start()
        // Points the app at the servers just started.
        servers.pointApp(app)
        val sk = Secp.randomSk()
        val me = Secp.pubkeyHex(sk)
        // A sealed key gives the restart an identity, and its pubkey me must end up among the
        // group's participants.
        IdentityManager.sealRawSk(app, sk)
        val peer = Secp.pubkeyHex(Secp.randomSk())
        val dao = InboxDatabase.get(app).inboxDao()
        val leak = """{"type":"device_announcement"}"""
        runBlocking {
            dao.upsertThread(ThreadEntity(peer, 2, leak))
            // The expected preview follows createdAt, not insertion order: leaving out the leak at
            // 2, "chat" at 1 is newer than "late" at 0.
            dao.insertMessage(MessageEntity(eventId = "chat", peerPubkeyHex = peer, outbound = false, text = "see you at noon", createdAt = 1))
            dao.insertMessage(MessageEntity(eventId = "leak", peerPubkeyHex = peer, outbound = false, text = leak, createdAt = 2))
            // Delivered late: stored after the newer rows, it is still not the newest.
            dao.insertMessage(MessageEntity(eventId = "late", peerPubkeyHex = peer, outbound = false, text = "an older line", createdAt = 0))
            // The group starts with empty participants. Its one message's sender "bb" plus the
            // user make the two members expected on screen and in the row.
            dao.upsertThread(ThreadEntity("grp:g1", 1, "", isGroup = true, participants = ""))
            dao.insertMessage(MessageEntity(eventId = "m1", peerPubkeyHex = "grp:g1", outbound = false, text = "hi", createdAt = 1, senderPubkeyHex = "bb"))
        }
        // Leaves the startup preferences empty, so the restart begins with no entries in them.
        app.getSharedPreferences("hermes.startup", Context.MODE_PRIVATE).edit().clear().commit()
        // The process starts again, then MainActivity.
        app.onCreate()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitUntil(20_000) { rule.onAllNodesWithText("see you at noon").fetchSemanticsNodes().isNotEmpty() }
            rule.waitUntil(20_000) { rule.onAllNodesWithText("Group · 2 members").fetchSemanticsNodes().isNotEmpty() }
        }
        // Participants are expected sorted and comma-joined.
        assertEquals(listOf("bb", me).sorted().joinToString(","), runBlocking { dao.getThread("grp:g1")!!.participants })
        // Stops the servers and resets the shared session, inbox holder and identity, so later
        // tests in the process start without them.
        servers.shutdown()
        HermesSession.shutdown()
        InboxHolder.reset(app)
        IdentityManager.signOut(app)
    }
}
