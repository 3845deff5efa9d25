package app.ui

import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.buildPhoneClaimEvent

/**
 * Publishes a signed phone-claim event to the session's relays. Best-effort: any failure is ignored.
 */
class PhoneClaimPublisher(val session: HermesSession, val phoneE164: String, val code: String) {

    fun publish() {
        // Failures in building or publishing are swallowed, so callers get no signal that the
        // claim was not sent.
        runCatching {
            // Build with the session key.
            val event = buildPhoneClaimEvent(session.skBytes, phoneE164, code)
            session.relays.publish(event)
        }
    }
}
