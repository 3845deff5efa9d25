/*
 * Polls HermesVerify with the pending pair's first value and the request id.
 */
package app.contacts

import st.silentmode.hermes.verify.HermesVerify

class VerificationPoller(private val pending: Pair<String, *>, private val requestId: String) {
    suspend fun run() = HermesVerify.poll(pending.first, requestId)
}
