/*
 * Publishes the user's own kind-0 profile. invoke cleans each field, builds JSON content from the
 * fields that are left, signs it with the session key, publishes it to the session's relays, then
 * stores the same cleaned values locally through upsertProfileIfNewer.
 */
package app.profile

import android.util.Log
import org.json.JSONObject
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.nostr.signEvent

/**
 * Signs and publishes our kind-0 profile, then stores it locally.
 */
class PublishProfileJob(
    private val sync: ProfileSync,
    private val displayName: String?,
    private val username: String?,
    private val picture: String?,
    private val about: String?,
) {
    suspend operator fun invoke() {
        // A field that is null, empty or only spaces becomes null. It is then left out of the JSON
        // and stored as null.
        val cleanDisplayName = displayName?.trim()?.takeIf { it.isNotEmpty() }
        val cleanUsername = username?.trim()?.takeIf { it.isNotEmpty() }
        val cleanAvatar = picture?.trim()?.takeIf { it.isNotEmpty() }
        val cleanAbout = about?.trim()?.takeIf { it.isNotEmpty() }

        // Build kind-0 content JSON.
        val js = JSONObject().apply {
            // The keys match the ones ProfileEventCollector reads back. For example, displayName "
            // Ann " with the other fields blank gives content {"display_name":"Ann"}.
            cleanDisplayName?.let { put("display_name", it) }
            cleanUsername?.let { put("name", it) }
            cleanAbout?.let { put("about", it) }
            cleanAvatar?.let { put("picture", it) }
        }
        val content = js.toString()

        // Unix seconds from milliseconds / 1000. The same value goes into the local row, so the
        // stored profile matches the signed event.
        val createdAt = System.currentTimeMillis() / 1000
        val signed = signEvent(
            sk = sync.session.skBytes,
            createdAt = createdAt,
            kind = 0,
            tags = emptyList(),
            content = content,
        )
        // The accepted count is only logged against the connection count. The local row is written
        // even when no relay accepted the event.
        val accepted = sync.session.relays.publish(signed)
        Log.d(
            "Hermes",
            "kind0 publish event=${signed.id.take(10)} content_bytes=${content.length} " +
                "accepted=$accepted/${sync.session.relays.connections.size}",
        )

        // Persist our own profile locally.
        sync.dao.upsertProfileIfNewer(
            ProfileEntity(
                pubkeyHex = sync.session.pubkeyHex,
                displayName = cleanDisplayName,
                username = cleanUsername,
                picture = cleanAvatar,
                about = cleanAbout,
                createdAt = createdAt,
                fetchedAt = System.currentTimeMillis(),
            ),
        )
    }
}
