package app.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bns.CallbackHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import st.silentmode.hermes.MainActivity
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.KeystoreVault
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.verify.VerifyStore
import stubs.StubServers

@RunWith(AndroidJUnit4::class)
class VerifyRouteTest {
    private val servers = StubServers.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Effects run on the test's clock and thread; the default unconfined dispatcher would resume them on the I/O threads. */
    private val effects = StandardTestDispatcher()

    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(effects)

    /** Runs the effects due within [ms] of the test clock, then lets the UI settle. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun run(ms: Long) {
        effects.scheduler.advanceTimeBy(ms)
        effects.scheduler.runCurrent()
        rule.waitForIdle()
    }

    @After
    fun tearDown() {
        HermesSession.shutdown()
        app.hermes.messaging.InboxHolder.reset(context)
        servers.shutdown()
    }

    /** verify-setup from post-signup: Verify opens the bot with a nonce; once the bot has the phone, it is stored, claimed on the relay, and the setup step is back. */
    @Test
    fun verifiedPhoneIsShownAndClaimed() {
        run(100)
        servers.pointApp(context)
        val sk = Secp.randomSk()
        KeystoreVault.sealSk(context, sk)
        val pk = HermesSession.initializeFromKeystore(context)!!.pubkeyHex
        // The app's graph, entered at the route (splash would go on to chats, another area's route).
        rule.runOnUiThread {
            rule.activity.setContent {
                val nav = rememberNavController()
                NavHost(nav, startDestination = "post-signup") { CallbackHandler(6, nav, { _: String -> })(this) }
            }
        }

        run(100)
        rule.onNodeWithText("Verify your phone number").performClick()
        run(100)
        rule.onNodeWithText("Verify").performClick()
        rule.waitUntil(10_000) { run(100); VerifyStore.loadInFlight(context) != null }
        val link = Uri.parse(shadowOf(rule.activity).nextStartedActivity.dataString)
        assertEquals("tg", link.scheme)
        val nonce = link.getQueryParameter("start")!!
        assertEquals(VerifyStore.loadInFlight(context), nonce)

        servers.service.verifyPhone(nonce, "+15557654321")
        // The screen polls every 3 s of the test clock.
        rule.waitUntil(20_000) { run(500); VerifyStore.loadVerified(context) != null }
        assertEquals("+15557654321", VerifyStore.loadVerified(context)!!.phone)
        rule.waitUntil(10_000) { run(100); rule.onAllNodesWithText("Your identity is ready").fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(10_000) { servers.relay.events().any { it.kind == 30078 && it.pubkey == pk && it.tags.any { t -> t[0] == "att" } } }
    }
}
