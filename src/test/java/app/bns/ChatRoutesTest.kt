package app.bns

import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.InboxHolder
import app.hermes.messaging.messagesForPeer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import st.silentmode.hermes.MainActivity
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.inbox.db.ContactEntity
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.Nip17Group
import st.silentmode.hermes.nostr.groupThreadIdFor
import st.silentmode.hermes.nostr.npubEncode
import stubs.StubServers

/** The chat routes through MainActivity, with the app's identity A sealed before launch and a peer B in the test. */
@RunWith(AndroidJUnit4::class)
class ChatRoutesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val aSk = Secp.randomSk()
    private val a = Secp.pubkeyHex(aSk)
    private lateinit var running: StubServers.Running
    private val dbs = ArrayList<InboxDatabase>()
    private val peers = ArrayList<HermesSession>()

    /** Stand-ins started, the relay list pointed at them and identity A sealed, before the activity starts. */
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            running = StubServers.start()
            running.pointApp(context)
            IdentityManager.sealRawSk(context, aSk.copyOf())
        }
        override fun after() {
            // The relay goes first: it drops the sockets, which the stub does not close on request.
            running.shutdown()
            peers.forEach { it.close() }
            scope.cancel()
            HermesSession.shutdown()
            InboxHolder.reset(context)
            IdentityManager.signOut(context)
            dbs.forEach { it.close() }
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** Peer B: its own session and database on the same relay. */
    private fun peer(): AliasRepository {
        val sk = Secp.randomSk()
        val pk = Secp.pubkeyHex(sk)
        val session = HermesSession(sk, pk, npubEncode(pk), RelayPool(listOf(running.relayUrl), scope), scope)
        val db = Room.inMemoryDatabaseBuilder(context, InboxDatabase::class.java).build()
        dbs += db
        peers += session
        return AliasRepository(session, db.inboxDao(), context).also {
            it.load()
            session.relays.connectAll()
            waitFor { session.relays.connections.all { c -> c.state.value == RelayConnection.State.Connected } }
        }
    }

    private fun waitFor(condition: suspend () -> Boolean) = rule.waitUntil(20_000) { runBlocking { condition() } }

    /** Runs [block] off the main thread while the test keeps the main looper going. */
    private fun <T> io(block: suspend () -> T): T {
        val job = scope.async { block() }
        waitFor { job.isCompleted }
        return runBlocking { job.await() }
    }

    private fun shows(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun AliasRepository.preview(peer: String) = io { threads.first() }.firstOrNull { it.peerPubkeyHex == peer }?.lastPreview

    /** chats and chat/{peer}: B's message shows in A's list and opening it sends B the read receipt. */
    @Test
    fun peerMessageShowsInListAndOpeningItMarksItRead() {
        val b = peer()
        io { b.send(a, "hello from b") }
        shows("hello from b")
        rule.onNodeWithText("hello from b").performClick()
        waitFor { b.messagesForPeer(a).first().single().status == "read" }
    }

    /** The new-chat button of the chat list: the lowest clickable node above the tab bar (the list is empty). */
    private fun openNewChat() = rule.onAllNodes(hasClickAction() and !SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        .fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom }.let { rule.onNode(hasClickAction() and SemanticsMatcher("fab") { n -> n.id == it.id }) }
        .performClick()

    /** B and C as "Bob" and "Cat" in A's contacts; they are picked, and the group created, in the picker. */
    private fun pickIntoGroup(b: AliasRepository, c: AliasRepository): String {
        waitFor { InboxHolder.repository != null }
        io {
            InboxHolder.repository!!.dao.upsertContact(ContactEntity(b.session.pubkeyHex, displayName = "Bob"))
            InboxHolder.repository!!.dao.upsertContact(ContactEntity(c.session.pubkeyHex, displayName = "Cat"))
        }
        shows("Cat")
        rule.onNodeWithText("Bob").performTouchInput { longClick() }
        rule.onNodeWithText("Cat").performClick()
        rule.onNodeWithText("Create group").performClick()
        return groupThreadIdFor(Nip17Group.groupIdFor(listOf(a, b.session.pubkeyHex, c.session.pubkeyHex)))
    }

    /** A sends [text] in the open thread; it arrives in [thread] at B and at C. */
    private fun sendReachesBoth(text: String, thread: String, b: AliasRepository, c: AliasRepository) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor { b.preview(thread) == text && c.preview(thread) == text }
    }

    /** chats/new-group from chats/new: the contacts picked there come preselected; one message reaches both members. */
    @Test
    fun groupOfThreeGetsOneMessageToAll() {
        val b = peer()
        val c = peer()
        shows("Chats")
        openNewChat()
        val group = pickIntoGroup(b, c)
        // chats/new-group?preselect=B,C: both are already checked.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Create group").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("Create group").performClick()
        sendReachesBoth("hi all", group, b, c)
    }

    /** chats/new-channel: A makes a channel of B and C and is its owner; A's post reaches both. */
    @Test
    fun channelPostReachesMembers() {
        val b = peer()
        val c = peer()
        waitFor { HermesSession.current != null }
        rule.runOnUiThread {
            rule.activity.setContent {
                val nav = rememberNavController()
                NavHost(nav, startDestination = "chats/new-channel") { CallbackHandler(6, nav, { r: String -> nav.navigate(r) })(this) }
            }
        }
        val channel = pickIntoGroup(b, c)
        waitFor { context.getSharedPreferences("hermes_channels", 0).getString(channel, null) == a }
        sendReachesBoth("news", channel, b, c)
    }

    /** chats/invite from chats/new: the share sheet offers A's key as a nostr: link. */
    @Test
    fun inviteSharesOwnNpub() {
        shows("Chats")
        openNewChat()
        rule.onNodeWithText("Invite").performClick()
        rule.waitForIdle()
        val chooser = org.robolectric.Shadows.shadowOf(rule.activity).nextStartedActivity
        assertEquals("nostr:" + npubEncode(a), chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }

    /** chats/new: B's npub pasted into the picker opens the chat, and what A sends there reaches B. */
    @Test
    fun newChatByNpubSendsToPeer() {
        val b = peer()
        openNewChat()
        rule.onNode(hasSetTextAction()).performTextInput(b.session.npub)
        rule.onNodeWithText("Open chat").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("hi b")
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor { b.preview(a) == "hi b" }
    }

    /** peer/{peer} and the chat menu: an alias given on the contact screen titles the chat; once blocked, B is hidden. */
    @Test
    fun aliasFromContactScreenAndBlockHidesPeer() {
        val b = peer()
        val c = peer()
        io { b.send(a, "first") }
        shows("first")
        rule.onNodeWithText("first").performClick()
        rule.onNodeWithText(b.session.pubkeyHex.take(12)).performClick()
        rule.onNode(hasSetTextAction() and hasText("First name")).performTextReplacement("Bob")
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        shows("Bob")
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Block").performClick()
        rule.onNodeWithText("Block").performClick()
        io { b.send(a, "second") }
        io { c.send(a, "from c") }
        // The relay hands A the wraps in order, so once C's message shows B's was handled.
        shows("from c")
        rule.onNodeWithText("second").assertDoesNotExist()
        rule.onNodeWithText("Bob").assertDoesNotExist()
    }

    /** Folders in the chat list: one is created, B's thread moved into it, and deleting it brings the thread back. */
    @Test
    fun threadMovesIntoNewFolderAndBackWhenItIsDeleted() {
        val b = peer()
        io { b.send(a, "in a folder") }
        shows("in a folder")
        rule.onNodeWithContentDescription("New folder").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Work")
        rule.onNodeWithText("Create").performClick()
        rule.onNodeWithText("in a folder").performTouchInput { longClick() }
        rule.onNodeWithText("Move").performClick()
        rule.onNodeWithText("Move to folder").performClick()
        rule.onAllNodesWithText("Work").onLast().performClick()
        waitFor { rule.onAllNodesWithText("in a folder").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Work").performTouchInput { longClick() }
        rule.onNodeWithText("Delete").performClick()
        rule.onNodeWithText("Delete").performClick()
        shows("in a folder")
    }
}
