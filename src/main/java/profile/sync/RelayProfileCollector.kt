/*
 * Turns kind-0 events from the current subscription into ProfileEntity rows and passes each one to
 * the DAO's upsertProfileIfNewer.
 */
package profile.sync

import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.nostr.RelayMessage

class RelayProfileCollector(private val owner: SessionState) : FlowCollector<RelayMessage> {
    override suspend fun emit(message: RelayMessage) {
        val ev = message as? RelayMessage.Event ?: return
        val subId = owner.subscriptionId
        // While no subscription id is set, every event is dropped, as are events from any other
        // subscription.
        if (subId == null || ev.subscriptionId != subId) return
        if (ev.event.kind != 0) return

        val pubkeyHex = ev.event.pubkey
        val content = ev.event.content
        val createdAt = ev.event.createdAt

        // An empty or whitespace-only content string is skipped before JSON parsing.
        if (content.isBlank()) return

        // Invalid JSON makes runCatching yield null, so the message is skipped; a missing or blank
        // key becomes null, e.g. {"name":" "} gives username null.
        val entity = runCatching {
            val json = JSONObject(content)
            ProfileEntity(
                pubkeyHex = pubkeyHex,
                displayName = json.optString("display_name", "").ifBlank { null },
                username = json.optString("name", "").ifBlank { null },
                picture = json.optString("picture", "").ifBlank { null },
                about = json.optString("about", "").ifBlank { null },
                updatedAt = createdAt,
                cachedAt = System.currentTimeMillis()
            )
        }.getOrNull() ?: return

        // updatedAt is the event's own createdAt, not the time it was received.
        owner.inboxDao.upsertProfileIfNewer(entity)
    }
}
