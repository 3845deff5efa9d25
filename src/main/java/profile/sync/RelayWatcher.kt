/*
 * Suspends while routing one relay connection's messages to a RelayProfileCollector for owner.
 */
package profile.sync

import st.silentmode.hermes.nostr.RelayConnection

suspend fun RelayConnection.watchRelay(owner: SessionState) {
    messages.collect(RelayProfileCollector(owner))
}
