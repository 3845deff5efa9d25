/*
 * Runs two or three complete app instances in one JVM over a single RelayStub. Each peer() call
 * builds a fresh AppInstanceLoader, loads CallPeer through it and waits until its relay is
 * connected. The test then talks to each instance only through Peer, the one type both sides
 * share. waitFor polls a condition while running the main looper, since call state moves on relay
 * and I/O threads.
 */
package st.silentmode.hermes.call

import android.os.Looper
import java.io.File
import java.net.URLClassLoader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.RelayStub

/**
 * Calls between two and three app instances on the stub relay. Each instance is the app's classes
 * loaded once more by its own class loader, so each has its own process-wide CallManager;
 * WebRTC is the loopback stand-in of stubs/org/webrtc.
 */
@RunWith(RobolectricTestRunner::class)
class CallTest {
    /**
     * Defined in the test's loader and never reloaded, so the CallPeer each loader makes can be
     * cast to it.
     */
    interface Peer {
        val pubkey: String
        fun ready(): Boolean
        fun call(peer: String)
        fun phase(): String
        fun ended(): Boolean
        fun lastError(): String?
        fun accept()
        fun decline()
        fun hangUp()
        fun mute(on: Boolean)
        fun muted(): Boolean
        fun micLive(): Boolean
        fun add(peer: String)
        fun connectedLegs(): Int
        fun recentCalls(): List<String>
        fun ringingNotification(): String
    }

    private val relay = RelayStub()
    /**
     * Started as the test object is built, so each test has its own relay, shut down after it.
     */
    private val url = relay.start()

    @After fun tearDown() = relay.shutdown()

    /** Loads the app's classes (target/classes) and CallPeer child-first; the rest comes from the test's loader. */
    internal class AppInstanceLoader(parent: ClassLoader) :
        URLClassLoader(arrayOf(File("target/classes").toURI().toURL(), File("target/test-classes").toURI().toURL()), parent) {
        // Loads child-first for CallPeer, its nested classes and anything compiled into
        // target/classes; everything else, Peer included, comes from the parent. findLoadedClass
        // stops the same loader defining a class twice.
        override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
            val own = name.startsWith(CallPeer::class.java.name) ||
                File("target/classes/" + name.replace('.', '/') + ".class").exists()
            if (!own) return super.loadClass(name, resolve)
            findLoadedClass(name) ?: findClass(name)
        }
    }

    private fun peer(tag: String): Peer {
        val loader = AppInstanceLoader(javaClass.classLoader!!)
        val p = loader.loadClass(CallPeer::class.java.name).getConstructor(String::class.java, String::class.java)
            .newInstance(url, tag) as Peer
        // Returns only once the peer's relay connection is up, so calls made right after can reach
        // it.
        waitFor { p.ready() }
        return p
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!runBlocking { condition() }) {
            // Fails the test once 30 s pass without the condition.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Runs posted main-looper work, which Robolectric holds until idled; the short sleep
            // then gives the other threads time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun callRingsConnectsMutesHangsUpAndIsListed() {
        val a = peer("a")
        val b = peer("b")
        a.call(b.pubkey)
        waitFor { b.phase() == "RINGING_IN" }
        assertEquals("RINGING_OUT", a.phase())
        // The notification title is the first 12 characters of the caller's pubkey.
        assertEquals(a.pubkey.take(12) + " · Incoming call", b.ringingNotification())
        b.accept()
        waitFor { a.phase() == "ACTIVE" && b.phase() == "ACTIVE" }
        a.mute(true)
        assertTrue(a.muted())
        assertFalse(a.micLive())
        a.mute(false)
        assertTrue(a.micLive())
        a.hangUp()
        waitFor { a.ended() && b.ended() }
        // b's entry is awaited, while a's must already be its only one.
        waitFor { b.recentCalls().any { it.startsWith(a.pubkey + " 📞 Incoming call · ") } }
        assertTrue(a.recentCalls().single().startsWith(b.pubkey + " 📞 Outgoing call · "))
    }

    @Test
    fun declinedAndBusy() {
        val a = peer("a")
        val b = peer("b")
        val c = peer("c")
        a.call(b.pubkey)
        waitFor { b.phase() == "RINGING_IN" }
        b.decline()
        waitFor { a.ended() }
        assertEquals("user-declined", a.lastError())
        waitFor { b.phase() == "IDLE" }
        c.call(b.pubkey)
        waitFor { b.phase() == "RINGING_IN" }
        b.accept()
        waitFor { c.phase() == "ACTIVE" }
        waitFor { a.phase() == "IDLE" }
        a.call(b.pubkey)
        waitFor { a.ended() }
        // b, already in a call with c, answers a's second call with busy and stays ACTIVE.
        assertEquals("busy", a.lastError())
        assertEquals("ACTIVE", b.phase())
    }

    @Test
    fun groupCallJoinsAndLeaves() {
        val a = peer("a")
        val b = peer("b")
        val c = peer("c")
        a.call(b.pubkey)
        waitFor { b.phase() == "RINGING_IN" }
        b.accept()
        waitFor { a.phase() == "ACTIVE" }
        a.add(c.pubkey)
        waitFor { c.phase() == "RINGING_IN" }
        c.accept()
        // Two active legs each means all three peers are connected to one another.
        waitFor { listOf(a, b, c).all { it.connectedLegs() == 2 } }
        c.hangUp()
        // After c leaves, a and b keep their leg to each other and stay in the call.
        waitFor { c.ended() && a.connectedLegs() == 1 && b.connectedLegs() == 1 }
        assertEquals("ACTIVE", a.phase())
        assertEquals("ACTIVE", b.phase())
    }
}
