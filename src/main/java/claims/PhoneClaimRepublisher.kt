package claims

import android.content.Context
import kotlinx.coroutines.delay
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.buildPhoneClaimEvent
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.VerifyStore

/** Republishes the phone claim (kind 30078) every [INTERVAL_MS], as HermesSession does once at start. */
object PhoneClaimRepublisher {
    private const val INTERVAL_MS = 6 * 60 * 60 * 1000L

    suspend fun runLoop(context: Context, session: HermesSession) {
        while (true) {
            delay(INTERVAL_MS)
            // A closed session has wiped its key; the next session publishes at its own start.
            if (HermesSession.current !== session) continue
            val verified = VerifyStore.loadVerified(context) ?: continue
            runCatching {
                val ok = HermesVerify.verifyAttestation(verified.attestation, session.pubkeyHex, verified.phone)
                if (!ok) VerifyStore.setNeedsReverify(context, true)
                session.relays.publish(
                    buildPhoneClaimEvent(session.skBytes, verified.phone, if (ok) verified.attestation.toAttTag() else null)
                )
            }
        }
    }
}
