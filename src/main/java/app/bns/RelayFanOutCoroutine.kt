package app.bns

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import st.silentmode.hermes.identity.HermesSession

/** Runs the relay lookup on every connection of the session at once and waits for all of them. */
suspend fun CoroutineScope.relayFanOut(
    session: HermesSession,
    topic: String,
    filters: HashMap<String, String>
): List<Unit> = session.relays.connections
    .map { connection -> async { RelayUtils.queryRelay(connection, topic, filters) } }
    .awaitAll()
