package app.bns

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.hermes.messaging.InboxHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import st.silentmode.hermes.MainActivity
import st.silentmode.hermes.call.CallPeer
import st.silentmode.hermes.call.CallTest
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.nostr.Secp
import stubs.StubServers

/** A call from the chat screen of MainActivity (identity A) to a second app instance B on the stub relay. */
@RunWith(AndroidJUnit4::class)
class CallRoutesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var running: StubServers.Running

    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            running = StubServers.start()
            running.pointApp(context)
            IdentityManager.sealRawSk(context, Secp.randomSk())
            shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        }
        override fun after() {
            running.shutdown()
            scope.cancel()
            HermesSession.shutdown()
            InboxHolder.reset(context)
            IdentityManager.signOut(context)
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(20_000) { condition() }

    private fun shows(matcher: SemanticsMatcher) = waitFor { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private val timer = SemanticsMatcher("call timer") { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d:\\d\\d").matches(it.text) }
    }

    /** A presses the chat's call button, B rings and accepts, A sees the call connected, hangs up, and recent calls list it. */
    @Test
    fun callFromChatConnectsEndsAndIsListed() {
        val b = CallTest.AppInstanceLoader(javaClass.classLoader!!).loadClass(CallPeer::class.java.name)
            .getConstructor(String::class.java, String::class.java).newInstance(running.relayUrl, "b") as CallTest.Peer
        waitFor { b.ready() && HermesSession.current != null }
        val send = scope.async { InboxHolder.getOrCreate(context, HermesSession.current!!).send(b.pubkey, "hi b") }
        waitFor { send.isCompleted }
        shows(hasText("hi b"))
        rule.onNodeWithText("hi b").performClick()
        rule.onNodeWithContentDescription("Call").performClick()
        waitFor { b.phase() == "RINGING_IN" }
        rule.onNodeWithText("Ringing\u2026").assertExists()
        b.accept()
        shows(timer)
        rule.onNodeWithContentDescription("End").performClick()
        waitFor { b.ended() }
        waitFor { rule.onAllNodesWithContentDescription("End").fetchSemanticsNodes().isEmpty() }
        // The route is composed without the test clock running on: with it auto-advancing, Compose did not get idle
        // here when earlier tests had run in the same JVM (cause not found; alone the test passes either way).
        rule.mainClock.autoAdvance = false
        rule.activityRule.scenario.onActivity {
            it.setContent {
                val nav = rememberNavController()
                // The graph is built once, as AppNavigation does: a new builder on each recomposition resets the graph.
                val graph: NavGraphBuilder.() -> Unit = remember(nav) { { CallbackHandler(6, nav, { r: String -> nav.navigate(r) })(this) } }
                NavHost(nav, "chats/recent-calls", builder = graph)
            }
        }
        shows(hasText("Outgoing call", substring = true))
    }
}
