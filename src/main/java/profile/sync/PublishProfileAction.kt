/*
 * Trims the profile fields, signs them with the session key as a kind-0 event, publishes it to the
 * relays and upserts the same values locally.
 */
package profile.sync

import org.json.JSONObject
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.nostr.signEvent

suspend fun SessionState.publishProfile(
    displayName: String?,
    username: String?,
    picture: String?,
    about: String?
) {
    // Null, empty or whitespace-only fields are left out of the JSON rather than written as empty
    // strings.
    val json = JSONObject().apply {
        displayName?.trim()?.takeIf { it.isNotEmpty() }?.let { put("display_name", it) }
        username?.trim()?.takeIf { it.isNotEmpty() }?.let { put("name", it) }
        about?.trim()?.takeIf { it.isNotEmpty() }?.let { put("about", it) }
        picture?.trim()?.takeIf { it.isNotEmpty() }?.let { put("picture", it) }
    }.toString()

    // Seconds since the epoch; the same value becomes the event's createdAt and the row's
    // updatedAt, so the local row matches what was published.
    val ts = System.currentTimeMillis() / 1000
    val signed = session.skBytes.signEvent(
        createdAt = ts,
        kind = 0,
        tags = emptyList(),
        content = json
    )
    session.relays.publish(signed)

    // cachedAt stays in milliseconds, unlike updatedAt.
    val entity = ProfileEntity(
        pubkeyHex = session.pubkeyHex,
        displayName = displayName?.trim()?.takeIf { it.isNotEmpty() },
        username = username?.trim()?.takeIf { it.isNotEmpty() },
        picture = picture?.trim()?.takeIf { it.isNotEmpty() },
        about = about?.trim()?.takeIf { it.isNotEmpty() },
        updatedAt = ts,
        cachedAt = System.currentTimeMillis()
    )
    inboxDao.upsertProfileIfNewer(entity)
}
