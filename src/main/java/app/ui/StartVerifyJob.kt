/*
 * Asks HermesVerify to start a verification for the session's hex public key and returns its
 * result.
 */
package app.ui

import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.StartResult

internal class StartVerifyJob(private val session: HermesSession) {
    suspend fun run(): StartResult = HermesVerify.start(session.pubkeyHex)
}
