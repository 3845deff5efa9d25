/*
 * Exercises the directory's account escrow and handle publishing against the stub service, which
 * is started fresh for each test. RegisterAccount and FetchIdentity are built with their inputs
 * and then invoked to get a result. The results show how the escrow responds to a first
 * registration, a correct or wrong password, a repeated registration and an unknown account. A
 * published handle is then fetched back by a lower-case handle.
 */
package app.directory

import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubs.StubServers

/** The directory's escrow and handle clients against the stand-in service. */
@RunWith(AndroidJUnit4::class)
class EscrowClientTest {
    private lateinit var servers: StubServers.Running
    /**
     * A new stub service for each test, so the account registered in one test does not make the
     * other test's registration conflict.
     */
    @Before fun start() { servers = StubServers.start() }
    @After fun stop() = servers.shutdown()

    /**
     * A fixed 32-byte key with bytes 7 through 38, so the fetched key can be compared byte for
     * byte.
     */
    private val sk = ByteArray(32) { (it + 7).toByte() }

    @Test
    fun putThenGetReturnsTheKeyWrongPasswordRefusedSecondPutConflicts() = runBlocking {
        val account = VerifyCrypto.userAccountId("alice_escrow")
        assertEquals(Registered, RegisterAccount(sk, "correct horse".toCharArray(), account)())
        val back = FetchIdentity(account, "correct horse".toCharArray())()
        assertArrayEquals(sk, (back as Success).sk)
        assertEquals(Unauthorized, FetchIdentity(account, "wrong".toCharArray())())
        // A second registration for the same account conflicts, even with a different password.
        assertEquals(Conflict, RegisterAccount(sk, "other".toCharArray(), account)())
        assertEquals(NotFound, FetchIdentity(VerifyCrypto.userAccountId("nobody_here"), "x".toCharArray())())
    }

    @Test
    fun publishedHandleIsFoundByItsHandle() = runBlocking {
        val account = VerifyCrypto.userAccountId("bob_dir")
        RegisterAccount(sk, "pw".toCharArray(), account)()
        val npub = "ab".repeat(32)
        // Published as "Bob_Dir" but fetched as "bob_dir", so the lookup must not depend on case.
        assertEquals(PublishResult.Published, publishDirectoryEntry("Bob_Dir", npub, account, "pw".toCharArray(), "Bob"))
        val entry = fetchDirectoryEntry("bob_dir")!!
        assertEquals(npub, entry.npubHex)
        assertEquals("Bob", entry.displayName)
        // A wrong password does not publish, and the result is Skipped rather than an error
        // thrown.
        assertTrue(publishDirectoryEntry("bob_dir", npub, account, "bad".toCharArray(), null) is PublishResult.Skipped)
        assertNull(fetchDirectoryEntry("no_such_handle"))
    }
}
