package app.contacts

import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.HermesVerify

/** Starts verification for the session's own public key. */
class VerifyStarter2(private val session: HermesSession) {
    /**
     * Uses the session's key, never a contact's, as the verification target.
     */
    suspend fun start() = HermesVerify.start(pubkeyHex = session.pubkeyHex)
}
