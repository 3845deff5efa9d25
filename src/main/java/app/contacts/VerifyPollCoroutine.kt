/*
 * Suspends to poll verification for a token with the session's public key hex.
 */
package app.contacts

import kotlinx.coroutines.coroutineScope
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.HermesVerify

internal suspend fun verifyPoll(token: String, session: HermesSession) = coroutineScope {
    HermesVerify.poll(token, session.pubkeyHex)
}
