package app.call

import st.silentmode.hermes.inbox.db.InboxDao

/**
 * Thin DAO-Wrapper: lädt das Profil zu einer `profile_id`.
 */
internal class ProfileLookup(
    private val dao: InboxDao,
    private val profileId: String,
) {
    /**
     * Always queries the profileId fixed at construction; callable only from a coroutine.
     */
    suspend fun find() = dao.getProfile(profileId)
}
