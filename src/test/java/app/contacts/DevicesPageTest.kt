/*
 * Shows the settings/devices route in MainActivity for a freshly sealed identity on the stub
 * relay. It checks that the page lists this device under its model name. It also checks that the
 * device record this device published comes back through the relay into DeviceStore, under the id
 * kept in the device-id preferences. The stubs rule runs before the activity rule, so the app is
 * already pointed at the relay when the activity starts.
 */
package app.contacts

import android.content.Context
import android.os.Build
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bns.CallbackHandler
import app.hermes.messaging.InboxHolder
import devices.DeviceStore
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import st.silentmode.hermes.MainActivity
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.nostr.Secp
import stubs.StubServers

/** The `settings/devices` route against the stub relay. */
@RunWith(AndroidJUnit4::class)
class DevicesPageTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        lateinit var running: StubServers.Running
        // This is rule order 0, so pointApp runs before the compose rule creates the activity.
        override fun before() {
            running = StubServers.start()
            running.pointApp(context)
        }
        override fun after() = running.shutdown()
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() {
        InboxHolder.reset(context)
        HermesSession.shutdown()
    }

    @Test
    fun devicesPageShowsThisDeviceAndItsRecordComesBack() {
        IdentityManager.sealRawSk(context, Secp.randomSk())
        // The session has to exist before setContent, so that the devices page has an identity and
        // relays to work with.
        HermesSession.initializeFromKeystore(context)!!
        rule.runOnUiThread {
            rule.activity.setContent {
                val nav = rememberNavController()
                NavHost(nav, startDestination = "settings/devices") { CallbackHandler(6, nav, { r: String -> nav.navigate(r) })(this) }
            }
        }
        // Each wait passes only when exactly one node carries the text.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("This device").fetchSemanticsNodes().size == 1 }
        rule.waitUntil(10_000) { rule.onAllNodesWithText(Build.MODEL).fetchSemanticsNodes().size == 1 }
        // The record this device sent itself arrives back through the relay as one of our devices.
        val id = context.getSharedPreferences("hermes.device-id", Context.MODE_PRIVATE).getString("device-id", null)
        // Passes only once DeviceStore holds a device with this id and the model as its label,
        // which happens after the record has made a round trip through the relay.
        rule.waitUntil(10_000) { DeviceStore.devices.value.any { it.id == id && it.label == Build.MODEL } }
    }
}
