/*
 * Drives the profile, relay, diagnostics and push settings routes inside MainActivity against stub
 * relays and a stub gateway. The rules run in a fixed order: the stubs start and the app is
 * pointed at them before the activity is created. Each test then seals a random key, opens a
 * session and sets the route with setContent. Effects are checked outside the UI, through a second
 * session, shared preferences, relay connection states or the gateway's recorded registration.
 * Each waitUntil polls for up to 10 seconds, because relay and gateway traffic is asynchronous.
 */
package app.bns

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import st.silentmode.hermes.MainActivity
import st.silentmode.hermes.delivery.HermesFirebaseMessagingService
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.npubEncode
import stubs.HermesServiceStub
import stubs.RelayStub
import stubs.StubServers

/** The profile and settings routes of the app's graph (CallbackHandler kind 6), shown in MainActivity, against the stubs. */
@RunWith(AndroidJUnit4::class)
class SettingsRoutesTest {
    /**
     * A getter and not a stored value, so it is only read once a test is running under the Android
     * runner.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private val relay2 = RelayStub()
    /**
     * Started while the test instance is built, so its URL is known before any rule runs; some
     * tests add it as a second relay and one stops it first.
     */
    private val relay2Url = relay2.start()
    /**
     * Both lateinit fields are filled by the servers rule's before(), so they must not be read
     * during construction.
     */
    private lateinit var relayUrl: String
    private lateinit var gateway: HermesServiceStub

    /** Stub servers; the app's relay list is the first stub relay. */
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        lateinit var running: StubServers.Running
        override fun before() {
            running = StubServers.start()
            relayUrl = running.relayUrl
            gateway = running.service
            // This happens in rule order 0, so the app already points at the stubs when the
            // compose rule at order 1 creates the activity.
            running.pointApp(context)
        }
        override fun after() = running.shutdown()
    }

    /**
     * Creates MainActivity only after the stubs are running and the app points at them.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() {
        // Resets the process-wide inbox holder and session so that the next test opens a fresh
        // identity; relay2 is shut down even if the test already stopped it.
        InboxHolder.reset(context)
        HermesSession.shutdown()
        relay2.shutdown()
    }

    /** Opens an identity (sealed in the key store, as after sign-in) on the relays of the settings. */
    private fun signIn(): HermesSession {
        IdentityManager.sealRawSk(context, Secp.randomSk())
        // `!!` makes the test fail at once if no session can be opened from the key that was just
        // sealed.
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

    /**
     * Counts nodes containing the text as a substring and waits until exactly [count] of them
     * exist, so a duplicate row also keeps the wait going.
     */
    private fun SemanticsNodeInteractionsProvider.waitForText(text: String, count: Int = 1) =
        rule.waitUntil(10_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size == count }

    @Test
    fun profileEditAtAIsFetchedByB() {
        val a = signIn()
        show("profile")
        rule.onNodeWithText("Add first name").performClick()
        // onNode requires exactly one match, so this relies on the profile screen showing a single
        // editable field after the click.
        rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput("Ada")
        rule.onNodeWithText("Save").performClick()

        // B: another identity with its own inbox database, fetching A's kind 0 from the relay.
        val skB = Secp.randomSk()
        val pkB = Secp.pubkeyHex(skB)
        // B gets its own key and a pool on the first stub relay only, but borrows A's scope, so
        // B's work ends when that scope ends.
        val sessionB = HermesSession(skB, pkB, npubEncode(pkB), RelayPool(listOf(relayUrl), a.scope), a.scope)
        val dbB = Room.inMemoryDatabaseBuilder(context, InboxDatabase::class.java).build()
        try {
            sessionB.relays.connectAll()
            val syncB = ProfileSync(sessionB, dbB.inboxDao())
            syncB.start()
            syncB.addPubkeys(listOf(a.pubkeyHex))
            // Each poll reads the first value of B's profile flow for A. It passes once A's
            // published name "Ada" has been fetched and stored in B's database.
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
            // Passes only once the pool holds a connection to the newly added URL and that
            // connection has reached Connected.
            session.relays.connections.any { it.url == relay2Url && it.state.value == RelayConnection.State.Connected }
        }
        rule.onNodeWithText(relay2Url).assertExists()
        // The saved list keeps the relays in order, one per line: the stub relay from pointApp
        // first, then the added one.
        assertEquals("${relayUrl}\n$relay2Url",
            context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("relays-list", null))

        // A URL with an http scheme must be refused with a message, and the pool must keep its two
        // connections.
        rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput("https://relay.example")
        rule.onNodeWithText("Add relay").performClick()
        rule.onNodeWithText("A relay address starts with ws:// or wss://.").assertExists()
        assertEquals(2, session.relays.connections.size)
    }

    @Test
    fun diagnosticsShowsConnectedAndStoppedRelay() {
        // Stopped before sign-in, so the session's connection to this URL can never succeed and
        // keeps reconnecting.
        relay2.shutdown()
        // commit() writes synchronously, so the two-relay list is stored before signIn builds the
        // pool from the settings.
        context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit()
            .putString("relays-list", "${relayUrl}\n$relay2Url").commit()
        signIn()
        show("settings/diagnostics")
        rule.onNodeWithText(relay2Url).assertExists()
        // Exactly one relay shows as connected and exactly one as reconnecting.
        rule.waitForText("Connected ·")
        rule.waitForText("Reconnecting ·")
    }

    /** Push mode Primary registers a new FCM token at the gateway; a chosen distributor's endpoint is registered, choosing none unregisters it. */
    @Test
    fun pushTokenAndDistributorEndpointAreRegisteredAtTheGateway() {
        val a = signIn()
        val distributor = ComponentName("org.example.distributor", "org.example.distributor.Register")
        // Registers a fake receiver for the UnifiedPush REGISTER action, so the app's
        // package-manager query finds one distributor to list.
        shadowOf(context.packageManager).apply {
            addReceiverIfNotPresent(distributor)
            addIntentFilterForReceiver(distributor, IntentFilter("org.unifiedpush.android.distributor.REGISTER"))
        }
        show("settings/push")
        rule.onNodeWithText("Push delivers messages; the periodic check is the backup.").performClick()
        // Delivers a new token straight to the messaging service. The gateway is then expected to
        // record the token paired with "FCM" under A's key.
        Robolectric.setupService(HermesFirebaseMessagingService::class.java).onNewToken("fcm-token-1")
        rule.waitUntil(10_000) { gateway.pushRegistration(a.pubkeyHex) == ("fcm-token-1" to "FCM") }
        // The stored pubkey shows that the app recorded which identity the token was registered
        // for.
        rule.waitUntil(10_000) {
            context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE).getString("fcm-registered-pubkey", null) == a.pubkeyHex
        }

        // The distributor app's part: it answers REGISTER with an endpoint and UNREGISTER with UNREGISTERED.
        fun distributorAnswers(request: String, answer: Intent) {
            rule.waitUntil(10_000) { shadowOf(context as Application).broadcastIntents.any { it.action == request && it.`package` == distributor.packageName } }
            context.sendBroadcast(answer.setPackage(context.packageName))
            rule.waitForIdle()
        }
        // Picking the distributor row starts the REGISTER exchange; the endpoint sent back must
        // then replace the FCM token at the gateway.
        rule.onNodeWithText(distributor.packageName).performClick()
        distributorAnswers("org.unifiedpush.android.distributor.REGISTER",
            Intent("org.unifiedpush.android.connector.NEW_ENDPOINT").putExtra("endpoint", "https://up.example/ep1"))
        rule.waitUntil(10_000) { gateway.pushRegistration(a.pubkeyHex) == ("https://up.example/ep1" to "UNIFIED_PUSH") }
        // Choosing "None" starts UNREGISTER, and once the distributor answers the gateway must
        // hold no registration for A.
        rule.onNodeWithText("None").performClick()
        distributorAnswers("org.unifiedpush.android.distributor.UNREGISTER", Intent("org.unifiedpush.android.connector.UNREGISTERED"))
        rule.waitUntil(10_000) { gateway.pushRegistration(a.pubkeyHex) == null }
    }
}
