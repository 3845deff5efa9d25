/*
 * Drives MainActivity as identity B, whose random key is sealed before launch, to find another key
 * A in three ways: typing into the chats/new search field, scanning a QR code, and matching a
 * phone-book contact against phone claims on the stub relay. The order-0 rule starts the stub
 * servers, points the app at them and seals the key before the order-1 compose rule launches the
 * activity. It undoes all of this afterwards. The process-wide BNS name index is dropped by
 * reflection on both sides, so no test sees a name resolved earlier.
 */
package app.bns

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.contacts.AddressBookScanTest
import app.directory.RegisterAccount
import app.directory.VerifyCrypto
import app.directory.publishDirectoryEntry
import app.hermes.messaging.InboxHolder
import com.google.zxing.client.android.Intents
import hermes.core.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import st.silentmode.hermes.MainActivity
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.buildPhoneClaimEvent
import st.silentmode.hermes.nostr.npubEncode
import st.silentmode.hermes.ui.components.HermesScanActivity
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.StatusResult
import stubs.StubServers

/** The app's identity B looks for A: chats/new search and the address book (chats/addrbook), through MainActivity. */
@RunWith(AndroidJUnit4::class)
class ContactSearchRoutesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var running: StubServers.Running

    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            running = StubServers.start()
            running.pointApp(context)
            IdentityManager.sealRawSk(context, Secp.randomSk())
            // The index is dropped before launch as well as after, so an index cached by an
            // earlier test class in the same JVM cannot answer this test's lookups.
            dropBnsIndex()
        }
        override fun after() {
            // The servers go down first, then the scope, the session, the inbox holder and the
            // sealed identity, so the next test starts signed out.
            running.shutdown()
            scope.cancel()
            HermesSession.shutdown()
            InboxHolder.reset(context)
            IdentityManager.signOut(context)
            dropBnsIndex()
        }
    }

    /** The name index is cached process-wide: each test starts and leaves without it. */
    private fun dropBnsIndex() =
        BnsNameIndex::class.java.getDeclaredField("cachedIndex").apply { isAccessible = true }.set(null, null)

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun shows(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The search field of chats/new, reached by the new-chat button (the lowest clickable above the tab bar). */
    private fun openNewChat() {
        // Takes every clickable node that is not a tab and keeps the one with the lowest bottom
        // edge. It clicks that node by matching its semantics id again, because a fetched node
        // cannot be clicked directly.
        rule.onAllNodes(hasClickAction() and !SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
            .fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom }.let { rule.onNode(hasClickAction() and SemanticsMatcher("fab") { n -> n.id == it.id }) }
            .performClick()
    }

    @Test
    fun searchFindsAByHandleBnsNameAndNpubAndRejectsABadNpub() {
        val sk = Secp.randomSk()
        val a = Secp.pubkeyHex(sk)
        // A registers an account under the account id of alice_ui and publishes a directory entry
        // with display name Alice, so a handle search can resolve to that name.
        runBlocking {
            val account = VerifyCrypto.userAccountId("alice_ui")
            RegisterAccount(sk, "pw".toCharArray(), account)()
            publishDirectoryEntry("alice_ui", a, account, "pw".toCharArray(), "Alice")
        }
        // The stub service resolves alice.btc to A's npub, with the stub relay in its relay list.
        // A BNS result is expected to show A's shortened npub rather than a name.
        running.service.addBnsName("alice.btc", npubEncode(a), listOf(running.relayUrl), 1)
        openNewChat()
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("alice_ui")
        shows("Alice")
        field.performTextReplacement("alice.btc")
        shows(AppLog.shortNpub(a))
        val npub = npubEncode(a)
        // Only the last character changes: q becomes p, and any other character becomes q. The
        // text still looks like an npub, but its checksum fails.
        field.performTextReplacement(npub.dropLast(1) + if (npub.last() == 'q') 'p' else 'q')
        shows("This npub is not valid")
        field.performTextReplacement(npub)
        // With the valid npub, Open chat leads to the chat screen, which is recognised by its Send
        // button.
        rule.onNodeWithText("Open chat").performClick()
        rule.onNodeWithContentDescription("Send").assertExists()
    }

    /** The scan action of chats/new: a QR with another text shows a message, a `nostr:npub` QR opens that chat. */
    @Test
    fun scannedContactQrOpensItsChat() {
        openNewChat()
        // Each scan clicks the scan action and takes the activity started for a result. It checks
        // that this activity is the app's scanner, then answers with RESULT_OK and the text under
        // the scanner's result key.
        fun scan(text: String) {
            rule.onNodeWithContentDescription("Scan a contact's QR code").performClick()
            val shadow = shadowOf(rule.activity)
            val request = shadow.nextStartedActivityForResult
            assertEquals(HermesScanActivity::class.java.name, request.intent.component!!.className)
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, text))
            rule.waitForIdle()
        }
        scan("hello")
        // Text that is not a nostr identity gives this toast.
        assertEquals("QR did not carry a valid Hermes identity", ShadowToast.getTextOfLatestToast())
        scan("nostr:" + npubEncode(Secp.pubkeyHex(Secp.randomSk())))
        rule.onNodeWithContentDescription("Send").assertExists()
    }

    /** A's number moved from key A1 to A2: the people tab shows the phone-book contact, the change is recorded, and the row opens the chat. */
    @Test
    fun addressBookShowsTheMatchAndRecordsTheKeyChange() {
        // A separate pool on the stub relay publishes A's claims, apart from the app's own
        // session.
        val pool = RelayPool(listOf(running.relayUrl), scope).also { it.connectAll() }
        // Two keys, A1 and A2, are each verified for the same number through the verify service.
        // Each yields an attestation tag for its phone claim.
        val keys = listOf(Secp.randomSk(), Secp.randomSk()).map { sk ->
            val pk = Secp.pubkeyHex(sk)
            val nonce = runBlocking { HermesVerify.start(pk).nonce }
            running.service.verifyPhone(nonce, "+15551234567")
            Triple(sk, pk, runBlocking { (HermesVerify.poll(nonce, pk) as StatusResult.Verified).attestation.toAttTag() })
        }
        val now = System.currentTimeMillis() / 1000
        runBlocking {
            keys.forEachIndexed { i, (sk, _, att) ->
                val claim = buildPhoneClaimEvent(sk, "+15551234567", att, now - 7_200 * (1 - i))
                // Publishing is retried every 100 ms while publish returns 0, and the test fails
                // after 10 seconds.
                withTimeout(10_000) { while (pool.publish(claim) == 0) delay(100) }
            }
        }
        // The contacts permission and the test phone-book provider, registered under the contacts
        // authority, let the People tab read an address book. The test expects that contact to
        // show as Ann.
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(AddressBookScanTest.PhoneBook::class.java, ContactsContract.AUTHORITY)

        rule.onNodeWithText("People").performClick()
        shows("Ann")
        // The change is stored in hermes.identity-change under the new key A2, as JSON whose old
        // field holds A1 and whose phone field holds the number.
        rule.waitUntil(20_000) {
            context.getSharedPreferences("hermes.identity-change", Context.MODE_PRIVATE).contains(keys[1].second)
        }
        val change = JSONObject(context.getSharedPreferences("hermes.identity-change", Context.MODE_PRIVATE).getString(keys[1].second, null)!!)
        assertEquals(keys[0].second to "+15551234567", change.getString("old") to change.getString("phone"))
        rule.onNodeWithText("Ann").performClick()
        rule.onNodeWithContentDescription("Send").assertExists()
        pool.closeAll()
    }
}
