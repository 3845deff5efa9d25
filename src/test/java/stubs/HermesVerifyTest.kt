package stubs

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.StatusResult
import java.util.Base64

class HermesVerifyTest {
    private val service = HermesServiceStub()

    @After
    fun tearDown() {
        System.clearProperty("hermes.http.base")
        System.clearProperty("hermes.verify.key")
        service.shutdown()
    }

    @Test
    fun botConfirmedPhoneYieldsAnAttestationThatVerifies() = runBlocking {
        System.setProperty("hermes.http.base", service.start())
        System.setProperty("hermes.verify.key", service.verifyKeyB64u)
        val pubkey = Secp.pubkeyHex(Secp.randomSk())
        val nonce = HermesVerify.start(pubkey).nonce
        assertEquals(StatusResult.Pending, HermesVerify.poll(nonce, pubkey))

        assertTrue(service.verifyPhone(nonce, "+15551234567"))
        val verified = HermesVerify.poll(nonce, pubkey) as StatusResult.Verified
        assertTrue(HermesVerify.verifyAttestation(verified.attestation, pubkey, "+15551234567"))
        // The same signature over a payload naming another phone is refused.
        val payload = String(Base64.getUrlDecoder().decode(verified.attestation.payloadB64u)).replace("+15551234567", "+15557654321")
        val tampered = verified.attestation.copy(payloadB64u = Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toByteArray()))
        assertFalse(HermesVerify.verifyAttestation(tampered, pubkey, "+15557654321"))
    }
}
