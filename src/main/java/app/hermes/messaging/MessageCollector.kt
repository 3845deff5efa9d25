/*
 * Hands each item of the connection's messages flow to a CallState built over the service.
 */
package app.hermes.messaging

import st.silentmode.hermes.nostr.RelayConnection

class MessageCollector(
    private val session: RelayConnection,
    private val service: HermesService,
) {
    suspend fun run() {
        session.messages.collect(CallState(service))
    }
}
