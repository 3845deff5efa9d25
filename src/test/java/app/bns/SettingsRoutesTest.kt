package app.bns

import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.hermes.messaging.InboxHolder
import app.profile.ProfileSync
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import st.silentmode.hermes.MainActivity
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.npubEncode
import stubs.RelayStub
import stubs.StubServers

/** The profile and settings routes of the app's graph (CallbackHandler kind 6), shown in MainActivity, against the stubs. */
@RunWith(AndroidJUnit4::class)
class SettingsRoutesTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private val relay2 = RelayStub()
    private val relay2Url = relay2.start()
    private lateinit var relayUrl: String

    /** Stub servers; the app's relay list is the first stub relay. */
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        lateinit var running: StubServers.Running
        override fun before() {
            running = StubServers.start()
            relayUrl = running.relayUrl
            running.pointApp(context)
        }
        override fun after() = running.shutdown()
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() {
        InboxHolder.reset(context)
        HermesSession.shutdown()
        relay2.shutdown()
    }

    /** Opens an identity (sealed in the key store, as after sign-in) on the relays of the settings. */
    private fun signIn(): HermesSession {
        IdentityManager.sealRawSk(context, Secp.randomSk())
        return HermesSession.initializeFromKeystore(context)!!
    }

    /** Shows [route] of the app's navigation graph in MainActivity. */
    private fun show(route: String) {
        rule.runOnUiThread {
            rule.activity.setContent {
                val nav = rememberNavController()
                NavHost(nav, startDestination = route) { CallbackHandler(6, nav, { r: String -> nav.navigate(r) })(this) }
            }
        }
    }

    private fun SemanticsNodeInteractionsProvider.waitForText(text: String, count: Int = 1) =
        rule.waitUntil(10_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size == count }

    @Test
    fun profileEditAtAIsFetchedByB() {
        val a = signIn()
        show("profile")
        rule.onNodeWithText("Add first name").performClick()
        rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput("Ada")
        rule.onNodeWithText("Save").performClick()

        // B: another identity with its own inbox database, fetching A's kind 0 from the relay.
        val skB = Secp.randomSk()
        val pkB = Secp.pubkeyHex(skB)
        val sessionB = HermesSession(skB, pkB, npubEncode(pkB), RelayPool(listOf(relayUrl), a.scope), a.scope)
        val dbB = Room.inMemoryDatabaseBuilder(context, InboxDatabase::class.java).build()
        try {
            sessionB.relays.connectAll()
            val syncB = ProfileSync(sessionB, dbB.inboxDao())
            syncB.start()
            syncB.addPubkeys(listOf(a.pubkeyHex))
            rule.waitUntil(10_000) { runBlocking { syncB.observeProfile(a.pubkeyHex).first()?.displayName } == "Ada" }
        } finally {
            sessionB.relays.closeAll()
            dbB.close()
        }
    }

    @Test
    fun addedRelayConnectsAndInvalidUrlIsRefused() {
        val session = signIn()
        show("settings/relays")
        rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput(relay2Url)
        rule.onNodeWithText("Add relay").performClick()
        rule.waitUntil(10_000) {
            session.relays.connections.any { it.url == relay2Url && it.state.value == RelayConnection.State.Connected }
        }
        rule.onNodeWithText(relay2Url).assertExists()
        assertEquals("${relayUrl}\n$relay2Url",
            context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("relays-list", null))

        rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput("https://relay.example")
        rule.onNodeWithText("Add relay").performClick()
        rule.onNodeWithText("A relay address starts with ws:// or wss://.").assertExists()
        assertEquals(2, session.relays.connections.size)
    }

    @Test
    fun diagnosticsShowsConnectedAndStoppedRelay() {
        relay2.shutdown()
        context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit()
            .putString("relays-list", "${relayUrl}\n$relay2Url").commit()
        signIn()
        show("settings/diagnostics")
        rule.onNodeWithText(relay2Url).assertExists()
        rule.waitForText("Connected ·")
        rule.waitForText("Reconnecting ·")
    }
}
