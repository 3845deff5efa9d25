/*
 * Exposes PollWorker.collectFrom as an internal suspend extension, passing the connection,
 * subscription id and buffer through unchanged.
 */
package app.delivery

import st.silentmode.hermes.delivery.PollWorker
import st.silentmode.hermes.nostr.RelayConnection

internal suspend fun PollWorker.collectFromCoroutine(
    connection: RelayConnection,
    subscriptionId: String,
    cache: EventBuffer,
) {
    collectFrom(connection, subscriptionId, cache)
}
