/*
 * Runs an address-book scan end to end for an identity B whose phone book holds another identity
 * A's verified number. A first gets an attestation from the stub service, and a phone claim signed
 * with A's key is published to the stub relay. Then a one-row contacts provider is installed, the
 * scan job is started with that state and the test waits for its scanning flag to clear. The test
 * expects one match for A that is verified by the attestation, and a stored contact carrying the
 * normalized number and the phone-book name.
 */
package app.contacts

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.bns.PhoneMatch
import app.profile.ProfileSyncHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.buildPhoneClaimEvent
import st.silentmode.hermes.nostr.npubEncode
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.StatusResult
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class AddressBookScanTest {
    /**
     * Started per test instance, so each test method gets its own stubs, and tearDown shuts them
     * down.
     */
    private val servers = StubServers.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The phone book (Robolectric has no contacts provider): one contact, "Ann", with A's number as typed locally. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        // Ignores the projection, selection and sort, and returns the same single row for any
        // query.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER))
                .apply { addRow(arrayOf("Ann", "+1 555 123 4567")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @After
    fun tearDown() {
        // Cancels B's pool work and any scan still running in this scope before the servers stop.
        scope.coroutineContext[kotlinx.coroutines.Job]!!.cancel()
        servers.shutdown()
        app.hermes.messaging.InboxHolder.reset(context)
    }

    /** B's address book holds A's verified number: the scan finds A, attested, and stores A as a contact. */
    @Test
    fun scanFindsTheVerifiedOwnerOfANumberInTheAddressBook(): Unit = runBlocking {
        val skA = Secp.randomSk()
        val pkA = Secp.pubkeyHex(skA)
        val nonce = HermesVerify.start(pkA).nonce
        servers.service.verifyPhone(nonce, "+15551234567")
        // The cast fails the test if polling does not report the number as verified.
        val att = (HermesVerify.poll(nonce, pkA) as StatusResult.Verified).attestation

        val skB = Secp.randomSk()
        // B uses its own key, and its pool is on the stub relay only.
        val b = HermesSession(skB, Secp.pubkeyHex(skB), npubEncode(Secp.pubkeyHex(skB)), RelayPool(listOf(servers.relayUrl), scope), scope)
        b.relays.connectAll()
        // Signed with A's key but sent through B's pool. It is retried every 100 ms while publish
        // returns 0, for up to 10 seconds, since the connection may not be ready yet.
        withTimeout(10_000) { while (b.relays.publish(buildPhoneClaimEvent(skA, "+15551234567", att.toAttTag())) == 0) delay(100) }

        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registering under the contacts authority routes the scan's contact queries to PhoneBook.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        val scanning = mutableStateOf(false)
        val result = mutableStateOf<List<PhoneMatch>>(emptyList())
        AddressBookScanJob(context, emptyList<Any>(), mutableStateOf(true), scanning, b, scope, mutableStateOf(null),
            ProfileSyncHolder.getOrCreate(context, b), "", result).start()
        // Polls every 100 ms for up to 15 seconds until the job's scanning flag reads false.
        withTimeout(15_000) { while (scanning.value) delay(100) }

        // Expects exactly one match, A's key, with verifiedByAtt true.
        assertEquals(listOf(pkA to true), result.value.map { it.pubkeyHex to it.verifiedByAtt })
        val stored = InboxDatabase.get(context).inboxDao().getContact(pkA)!!
        // The number typed as "+1 555 123 4567" in the phone book is stored as "+15551234567",
        // with the phone-book name "Ann".
        assertEquals("+15551234567" to "Ann", stored.phoneE164 to stored.displayName)
        b.close()
    }
}
