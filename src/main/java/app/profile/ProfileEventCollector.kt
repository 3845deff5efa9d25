/*
 * Turns kind-0 relay events that answer the current profile subscription of a ProfileSync into
 * ProfileEntity rows and passes each one to the DAO's upsertProfileIfNewer. The DAO decides
 * whether the row replaces what is already stored.
 */
package app.profile

import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.nostr.RelayMessage

class ProfileEventCollector(
    private val sync: ProfileSync,
) : FlowCollector<RelayMessage.Event> {
    override suspend fun emit(relayMessage: RelayMessage.Event) {
        val subId = sync.subscriptionId
        // Events are dropped while no subscription id is set, and when they come under any other
        // subscription id.
        if (subId == null || relayMessage.subscriptionId != subId) return

        val event = relayMessage.event
        if (event.kind != 0) return

        val senderPubkey = event.pubkey
        val content = event.content
        val createdAt = event.createdAt
        // Content that is blank or is not valid JSON gives null and is skipped. Within parsed
        // content, each missing or blank field becomes null.
        val profile = if (content.isBlank()) null else runCatching {
            val js = JSONObject(content)
            ProfileEntity(
                pubkeyHex = senderPubkey,
                displayName = js.optString("display_name", "").takeUnless { it.isBlank() },
                username = js.optString("name", "").takeUnless { it.isBlank() },
                picture = js.optString("picture", "").takeUnless { it.isBlank() },
                about = js.optString("about", "").takeUnless { it.isBlank() },
                createdAt = createdAt,
                fetchedAt = System.currentTimeMillis(),
            )
        }.getOrNull()
        if (profile != null) {
            sync.dao.upsertProfileIfNewer(profile)
        }
    }
}
