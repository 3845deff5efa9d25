/*
 * Robolectric test of phone claims. Identity A verifies a phone through the stub verification
 * service, and its session publishes a kind 30078 claim to the stub relay. A separate key C then
 * publishes its own claim for the same phone, carrying A's attestation and sent through a third
 * session B. A lookup from B must find both keys but mark only A as verified by attestation.
 */
package st.silentmode.hermes.verify

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.bns.lookupPhones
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
import org.robolectric.RobolectricTestRunner
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.KeystoreVault
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.buildPhoneClaimEvent
import st.silentmode.hermes.nostr.npubEncode
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class PhoneClaimLookupTest {
    /**
     * Started when the test instance is built and stopped in tearDown along with the session.
     */
    private val servers = StubServers.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() {
        HermesSession.shutdown()
        servers.shutdown()
    }

    @Test
    fun verifiedPhoneIsClaimedAndFoundByAnotherIdentityOnlyWithAValidAttestation(): Unit = runBlocking {
        val phone = "+15551234567"
        servers.pointApp(context)
        val skA = Secp.randomSk()
        val pkA = Secp.pubkeyHex(skA)
        KeystoreVault.sealSk(context, skA)
        val nonce = HermesVerify.start(pkA).nonce
        // Plays the verification bot confirming the phone; the next poll is cast to Verified and
        // throws ClassCastException if it is anything else.
        servers.service.verifyPhone(nonce, phone)
        val verified = HermesVerify.poll(nonce, pkA) as StatusResult.Verified
        VerifyStore.saveVerified(context, verified.phone, verified.attestation)

        // The session publishes the claim shortly after it opens.
        HermesSession.initializeFromKeystore(context)!!
        withTimeout(10_000) { while (servers.relay.events().none { it.kind == 30078 && it.pubkey == pkA }) delay(100) }

        // A third key copies A's attestation into its own claim for the same phone.
        val skC = Secp.randomSk()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val skB = Secp.randomSk()
        val b = HermesSession(skB, Secp.pubkeyHex(skB), npubEncode(Secp.pubkeyHex(skB)), RelayPool(listOf(servers.relayUrl), scope), scope)
        b.relays.connectAll()
        // C signs the claim and B only sends it; publish is retried every 100 ms while it returns
        // 0, for up to 10 seconds.
        withTimeout(10_000) { while (b.relays.publish(buildPhoneClaimEvent(skC, phone, verified.attestation.toAttTag())) == 0) delay(100) }
        withTimeout(10_000) { while (servers.relay.events().count { it.kind == 30078 } < 2) delay(100) }

        // The number is written with a 00 prefix instead of +, yet the match below reports it as
        // +15551234567.
        val matches = lookupPhones(b, listOf("0015551234567")) { "A" }
        b.close()
        assertEquals(setOf(pkA, Secp.pubkeyHex(skC)), matches.map { it.pubkeyHex }.toSet())
        // The attestation payload names pkA, so C's copy of it is found but not counted as
        // verified.
        assertEquals(listOf(pkA), matches.filter { it.verifiedByAtt }.map { it.pubkeyHex })
        assertEquals(phone, matches.first().phoneE164)
    }
}
