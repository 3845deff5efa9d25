/*
 * Waits until the tracked-pubkey set has been unchanged for 300 ms, then passes it to a
 * ProfileSubscriptionCollector.
 */
package profile.sync

import app.inbox.ProfileSubscriptionCollector
import kotlinx.coroutines.flow.debounce

suspend fun SessionState.debounceProfiles() {
    trackedPubkeys
        .debounce(300)
        .collect(ProfileSubscriptionCollector(this, 1))
}
