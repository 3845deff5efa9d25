/*
 * Inserts or replaces one contact under its lowercased hex key, carrying the stored phone,
 * verification flag and discovery time over from any existing record.
 */
package app.contacts

import app.hermes.messaging.AliasRepository
import st.silentmode.hermes.inbox.db.ContactEntity

private class ContactUpsertJob(
    private val repository: AliasRepository?,
    private val pubkeyHex: String,
    private val displayName: String,
) {
    /**
     * Returns null without writing anything when the repository is null.
     */
    suspend operator fun invoke(): Unit? {
        val existing = repository?.dao?.getContact(pubkeyHex.lowercase())
        val now = System.currentTimeMillis()
        return repository?.dao?.upsertContact(
            ContactEntity(
                pubkeyHex = pubkeyHex.lowercase(),
                phoneE164 = existing?.phoneE164,
                displayName = displayName.ifEmpty { null } ?: existing?.displayName,
                verifiedByAtt = existing?.verifiedByAtt ?: false,
                discoveredAt = existing?.discoveredAt?.takeIf { it > 0 } ?: now,
            ),
        )
    }
}
