/*
 * Runs SearchQueryResolver against the stub service and relay for one identity. The identity is
 * reachable by directory handle, by a BNS name and by npub. Each search sets the query state and
 * then runs the resolver. Results are read from the status, profile and suggestion states that the
 * resolver writes, and these states carry over from one search to the next.
 */
package app.contacts

import androidx.compose.runtime.mutableStateOf
import app.bns.BnsEntry
import app.bns.PhoneMatch
import app.directory.DirectoryEntry
import app.directory.RegisterAccount
import app.directory.VerifyCrypto
import app.directory.publishDirectoryEntry
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import st.silentmode.hermes.core.SearchStatus
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.npubEncode
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class SearchQueryResolverTest {
    private val servers = StubServers.start()
    private val status = mutableStateOf<SearchStatus?>(null)
    private val profile = mutableStateOf<DirectoryEntry?>(null)
    private val query = mutableStateOf("")
    private val suggestions = mutableStateOf<List<BnsEntry>>(emptyList())
    /**
     * Both leading arguments are null and the last two states are placeholders; only status,
     * profile, query and suggestions are read back.
     */
    private val resolver = SearchQueryResolver(null, null, status, profile, query, suggestions,
        mutableStateOf<List<PhoneMatch>>(emptyList()), mutableStateOf(false))

    @After
    fun tearDown() = servers.shutdown()

    /**
     * The query is set before run, which reads it, and runBlocking waits for the resolver to
     * finish.
     */
    private fun search(q: String) = runBlocking { query.value = q; resolver.run(this) }

    @Test
    fun findsAnIdentityByHandleBnsNameAndNpubAndReportsBadInput() {
        val sk = Secp.randomSk()
        val pk = Secp.pubkeyHex(sk)
        runBlocking {
            val account = VerifyCrypto.userAccountId("alice_search")
            RegisterAccount(sk, "pw".toCharArray(), account)()
            publishDirectoryEntry("alice_search", pk, account, "pw".toCharArray(), "Alice")
        }
        // Registers "alice.btc" for the same key on the stub service, with the stub relay and 1 as
        // its other values.
        servers.service.addBnsName("alice.btc", npubEncode(pk), listOf(servers.relayUrl), 1)

        search("alice_search")
        assertEquals(pk, profile.value?.npubHex)
        // A mixed-case query still has to find the name registered in lower case.
        search("Alice.BTC")
        assertEquals(listOf(pk), suggestions.value.map { it.pubkeyHex })
        search(npubEncode(pk))
        assertEquals(SearchStatus.Key(pk), status.value)

        val npub = npubEncode(pk)
        // Replaces the last character with one that is sure to differ: a 'q' becomes 'p', and any
        // other character becomes 'q'. The result is an npub with a broken checksum.
        search(npub.dropLast(1) + if (npub.last() == 'q') 'p' else 'q')
        assertEquals(SearchStatus.InvalidNpub, status.value)
        search("nobody_here")
        assertEquals(SearchStatus.UnknownHandle, status.value)
        // The profile found by the first search must be cleared when a handle is unknown.
        assertEquals(null, profile.value)
    }
}
