package app.call

import st.silentmode.hermes.inbox.db.InboxDao

/**
 * Thin DAO-Wrapper: lädt den Kontakt zu einer `contact_id`.
 */
internal class ContactLookup(
    private val dao: InboxDao,
    private val contactId: String,
) {
    /**
     * Always queries the contactId fixed at construction; callable only from a coroutine.
     */
    suspend fun find() = dao.getContact(contactId)
}
