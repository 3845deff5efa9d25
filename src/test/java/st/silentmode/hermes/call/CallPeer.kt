/*
 * Builds one complete app instance by hand for CallTest. A new HermesApp gets a context wrapper
 * that prefixes preference and database names with the tag, then runs onCreate. It then swaps in
 * the loopback WebRTC factory and makes a session with a fresh key on one relay. That session is
 * installed as HermesSession's instance, connected, and given an inbox. The Peer methods read and
 * drive CallManager, which this instance's class loader makes its own.
 */
package st.silentmode.hermes.call

import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import app.call.CallEngine
import app.call.CallPhase
import app.call.CallType
import app.call.ParticipantStatus
import app.hermes.messaging.InboxHolder
import app.hermes.messaging.recentCalls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.webrtc.LoopbackPeerConnectionFactory
import st.silentmode.hermes.HermesApp
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.npubEncode

/**
 * One app instance for [CallTest]: loaded by its own class loader (so it has its own CallManager,
 * session and inbox), with its own preferences and database names, on the stub relay.
 */
class CallPeer(relayUrl: String, tag: String) : CallTest.Peer {
    private val base = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Constructed directly, so nothing attaches a context until the reflection below.
     */
    private val app = HermesApp()
    private val session: HermesSession

    init {
        // Prefixing keeps peers tagged "a", "b" and "c" apart: "hermes.settings" becomes
        // "a.hermes.settings". Anything reached outside these two calls stays shared.
        val own = object : ContextWrapper(base) {
            override fun getApplicationContext(): Context = app
            override fun getSharedPreferences(name: String, mode: Int) = super.getSharedPreferences("$tag.$name", mode)
            override fun getDatabasePath(name: String) = super.getDatabasePath("$tag.$name")
        }
        // attachBaseContext is protected, so it is called by reflection. It must precede onCreate,
        // which would otherwise run without a base context.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(app, own)
        app.onCreate()
        // This instance's own CallEngine, which StubServers.start() in the test's class loader does not reach.
        CallEngine.peerFactory = LoopbackPeerConnectionFactory(base)
        val sk = Secp.randomSk()
        val pk = Secp.pubkeyHex(sk)
        // SupervisorJob keeps one failed child from cancelling the relay pool's other work.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        session = HermesSession(sk, pk, npubEncode(pk), RelayPool(listOf(relayUrl), scope), scope)
        // Sets the static instance field directly, since this session is built here rather than
        // from the keystore.
        HermesSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, session)
        session.relays.connectAll()
        InboxHolder.getOrCreate(app, session)
    }

    override val pubkey get() = session.pubkeyHex
    override fun ready() = session.relays.connections.all { it.state.value == RelayConnection.State.Connected }
    override fun call(peer: String) = CallManager.startOutgoingCall(app, peer, CallType.AUDIO)
    override fun phase() = CallManager.state.value.phase.name
    /**
     * Either phase counts, so the check holds whichever one the call settles in.
     */
    override fun ended() = CallManager.state.value.phase.let { it == CallPhase.ENDED || it == CallPhase.IDLE }
    override fun lastError() = CallManager.state.value.lastError
    override fun accept() = CallManager.accept(app, false)
    override fun decline() = CallManager.decline()
    override fun hangUp() = CallManager.hangUp()
    override fun mute(on: Boolean) = CallManager.setMuted(on)
    override fun muted() = CallManager.state.value.muted
    /**
     * True only if every engine's audio track is enabled. With no engines, all() is true, and a
     * missing track throws.
     */
    override fun micLive() = CallManager.engines.values.all { it.audioTrack!!.enabled() }
    override fun add(peer: String) = CallManager.addParticipant(peer)
    override fun connectedLegs() = CallManager.state.value.participants.count { it.status == ParticipantStatus.ACTIVE }
    /**
     * Each entry is "pubkey text", the form CallTest matches with startsWith.
     */
    override fun recentCalls() = runBlocking { InboxHolder.getOrCreate(app, session).recentCalls().first() }.map { it.peerPubkeyHex + " " + it.text }

    /** Runs the incoming-call service as the system would and returns its notification's title and text. */
    override fun ringingNotification(): String {
        // Creates and starts the service with flags 0 and start id 1, reads the notification it
        // put in the foreground, then destroys it.
        val service = Robolectric.buildService(IncomingCallService::class.java).create().startCommand(0, 1).get()
        val n = shadowOf(service).lastForegroundNotification
        service.onDestroy()
        return n.extras.getString("android.title") + " · " + n.extras.getString("android.text")
    }
}
