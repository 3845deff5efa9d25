package stubs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import st.silentmode.hermes.nostr.Filter
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayMessage
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.signEvent

@RunWith(RobolectricTestRunner::class)
class RelayStubTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Connects with NIP-42 AUTH and returns a channel of everything the relay sends to this connection. */
    private fun listen(conn: RelayConnection): Channel<RelayMessage> {
        val ch = Channel<RelayMessage>(Channel.UNLIMITED)
        scope.launch(start = CoroutineStart.UNDISPATCHED) { conn.messages.collect { ch.send(it) } }
        conn.setAuthKey(Secp.randomSk())
        conn.connect()
        return ch
    }

    private suspend fun Channel<RelayMessage>.await(match: (RelayMessage) -> Boolean): RelayMessage =
        withTimeout(10_000) { while (true) receive().let { if (match(it)) return@withTimeout it } ; error("unreachable") }

    @Test
    fun poolPublishReachesLiveSubscriptionAndLaterReq(): Unit = runBlocking {
        val relay = RelayStub(requireAuth = true)
        val url = relay.start()
        try {
            val sk = Secp.randomSk()
            val filter = Filter(kinds = listOf(1059), tagP = listOf(Secp.pubkeyHex(sk)))
            val reader = RelayConnection(url, scope)
            reader.sendReq("live", listOf(filter))
            val live = listen(reader)
            live.await { it == RelayMessage.Eose("live") }

            val pool = RelayPool(listOf(url), scope)
            val out = listen(pool.connections[0])
            out.await { it is RelayMessage.Ok && it.accepted } // the AUTH
            val event = signEvent(Secp.randomSk(), System.currentTimeMillis() / 1000, 1059, listOf(listOf("p", Secp.pubkeyHex(sk))), "wrapped")
            assertEquals(1, pool.publish(event))
            out.await { it == RelayMessage.Ok(event.id, true, "") }
            live.await { it == RelayMessage.Event("live", event) }

            val later = RelayConnection(url, scope)
            later.sendReq("past", listOf(filter))
            val past = listen(later)
            assertEquals(RelayMessage.Event("past", event), past.await { it is RelayMessage.Event })
            past.await { it == RelayMessage.Eose("past") }
        } finally {
            scope.cancel()
            relay.shutdown()
        }
    }
}
