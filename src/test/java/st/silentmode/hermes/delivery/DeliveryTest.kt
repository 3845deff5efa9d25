/*
 * Robolectric tests that a NIP-17 gift wrap addressed to the app's own key ends up stored in the
 * inbox and notified. setUp starts the stub servers, points the app at them, waits for startup,
 * wipes the inbox and seals a fresh secret key. The shared wrap targets that key's public key. One
 * test puts the wrap on the stub relay and runs PollWorker; the other delivers the same event by
 * FCM and then by UnifiedPush. tearDown closes the session, connection, scope and servers in that
 * order.
 */
package st.silentmode.hermes.delivery

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import st.silentmode.hermes.HermesApp
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.nostr.Nip17
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.RelayConnection
import st.silentmode.hermes.nostr.RelayProtocol
import st.silentmode.hermes.nostr.Secp
import stubs.StubServers

/** A gift wrap for this identity reaches the inbox by polling the relay, by an FCM data message and by UnifiedPush. */
@RunWith(RobolectricTestRunner::class)
class DeliveryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Shared by the relay connection; SupervisorJob keeps one failing child from cancelling the
     * rest, and tearDown cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var servers: StubServers.Running
    private lateinit var wrap: NostrEvent
    private var conn: RelayConnection? = null

    @Before fun setUp() {
        servers = StubServers.start()
        servers.pointApp(context)
        // Blocks until the app's startup job has finished, so the wipe and key sealing below come
        // after startup instead of racing it.
        runBlocking { (context as HermesApp).startup.join() }
        InboxDatabase.closeAndWipe(context)
        val sk = Secp.randomSk()
        // Turns the hex public key into bytes two digits at a time: "7eff" gives [0x7e, 0xff],
        // where 0xff becomes the byte -1.
        val recipient = Secp.pubkeyHex(sk).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        IdentityManager.sealRawSk(context, sk)
        // The sender is another random key; only the outer wrap event is kept, and its id is what
        // stored() looks up.
        wrap = Nip17.wrapChat(Secp.randomSk(), recipient, "hello").wrap
    }

    @After fun tearDown() {
        HermesSession.shutdown()
        conn?.close()
        scope.cancel()
        servers.shutdown()
    }

    private fun notifications(): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    private fun waitFor(check: () -> Boolean) {
        // Checks up to 100 times, 100 ms apart, so a wait gives up after about 10 seconds with an
        // IllegalStateException.
        repeat(100) { if (check()) return; Thread.sleep(100) }
        error("timed out")
    }

    private fun stored() = runBlocking { InboxDatabase.get(context).inboxDao().getMessageByEventId(wrap.id) }

    @Test
    fun pollWorkerFetchesTheWaitingGiftWrapStoresAndNotifies() {
        val conn = RelayConnection(servers.relayUrl, scope).apply { connect() }.also { conn = it }
        // The publish sits inside the check, so it is sent again on every try until the stub relay
        // lists the wrap's id.
        waitFor { conn.publish(wrap); servers.relay.events().any { it.id == wrap.id } }

        val result = runBlocking { TestListenableWorkerBuilder<PollWorker>(context).build().doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals("hello", stored()!!.text)
        assertEquals("hello", notifications().single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // A run that finds nothing new keeps the cursor where it was.
        val cursor = { context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE).getLong("last-seen-at", 0L) }
        val seen = cursor()
        runBlocking { TestListenableWorkerBuilder<PollWorker>(context).build().doWork() }
        assertEquals(seen, cursor())
    }

    @Test
    fun sameEventByFcmThenUnifiedPushIsStoredAndNotifiedOnce() {
        // commit() writes synchronously, so the setting is in place before the push arrives; with
        // preview off the notification carries no EXTRA_TEXT.
        context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit()
            .putBoolean("show-notification-preview", false).commit()
        val json = RelayProtocol.eventToJsonObject(wrap)

        Robolectric.setupService(HermesFirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("hermes").addData("ev", json.toString()).build())
        waitFor { notifications().isNotEmpty() }

        // The same event again, now as the UnifiedPush MESSAGE broadcast whose bytesMessage holds
        // {"ev": event} as JSON bytes.
        context.sendBroadcast(Intent("org.unifiedpush.android.connector.MESSAGE").setPackage(context.packageName)
            .putExtra("bytesMessage", JSONObject().put("ev", json).toString().toByteArray()))
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver's work continues on its ioScope, so every child job is joined before
        // asserting.
        runBlocking { HermesUnifiedPushReceiver.ioScope.coroutineContext.job.children.forEach { it.join() } }

        assertEquals("hello", stored()!!.text)
        // single() fails on zero or two notifications, so this shows the second delivery added
        // none.
        assertNull(notifications().single().extras.getCharSequence(Notification.EXTRA_TEXT))
    }
}
