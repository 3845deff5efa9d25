// Starts the stand-ins for the outside world together (the nostr relays and the app's HTTP hosts) and installs
// the AndroidKeyStore and WebRTC stand-ins, for the start command and the tests.
package stubs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.call.CallEngine
import org.webrtc.LoopbackPeerConnectionFactory

object StubServers {
    class Running(val relay: RelayStub, val relayUrl: String, val service: HermesServiceStub, val serviceUrl: String) {
        /** Points the app's relay list (`hermes.settings` / `relays-list`, its own setting) at [relayUrl]. */
        fun pointApp(context: Context) =
            context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit().putString("relays-list", relayUrl).commit()

        fun shutdown() {
            relay.shutdown()
            service.shutdown()
        }
    }

    /**
     * Starts a relay and the HTTP service on 127.0.0.1, installs [AndroidKeyStoreStub] and puts
     * [LoopbackPeerConnectionFactory] into the app's `CallEngine.peerFactory`. Points the app at
     * them through the system properties `hermes.http.base` and `hermes.verify.key`; the relay list is the
     * app's own setting, which the caller writes with [Running.pointApp].
     */
    fun start(): Running {
        AndroidKeyStoreStub.install()
        CallEngine.peerFactory = LoopbackPeerConnectionFactory(ApplicationProvider.getApplicationContext())
        val relay = RelayStub()
        val service = HermesServiceStub()
        val running = Running(relay, relay.start(), service, service.start())
        System.setProperty("hermes.http.base", running.serviceUrl)
        System.setProperty("hermes.verify.key", service.verifyKeyB64u)
        return running
    }
}
