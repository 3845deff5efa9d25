/*
 * Reconciles scanned contacts with the stored contact table by E.164 phone number. When a contact
 * with a key has a different public key from the stored row, it records an identity-change entry
 * and drops the old row. Every scanned item is then upserted with one shared scan timestamp, which
 * is finally saved as the last scan time.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.first
import app.contacts.ListItem
import app.identity.pendingIdentityChange
import st.silentmode.hermes.inbox.db.ContactEntity
import org.json.JSONObject

/**
 * Gleicht einen Adressbuch-Scan mit der Kontakttabelle ab und merkt Identitätswechsel vor.
 *
 * Vergleicht den neuen Scan mit den eigenen Contact-Einträgen und erkennt Schlüsselwechsel
 * aufgrund derselben Telefonnummer.
 */
class AddressBookSync(
    private val source: ContactsSource,
    private val contacts: List<ListItem>,
    private val context: Context,
) {
    suspend fun run() {
        val repo = source.repository
        val scanAt = System.currentTimeMillis()

        // Built once before the loop. If stored rows share a phone number, associateBy keeps only
        // the last one, so only that row is compared.
        val existing = source.deviceContacts.first().associateBy { it.phoneE164 }
        for (c in contacts) {
            val prev = existing[c.phoneE164]
            if (c.hasKey && prev != null && !prev.pubkeyHex.equals(c.pubkeyHex, ignoreCase = true)) {
                val newPub = c.pubkeyHex
                val oldPub = prev.pubkeyHex
                if (!newPub.equals(oldPub, ignoreCase = true)) {
                    val prefs: SharedPreferences =
                        context.getSharedPreferences("hermes.identity-change", 0)
                    // Writes only when pendingIdentityChange returns null for the new key. The
                    // entry is stored under the lowercased new key, with ack false and the scan
                    // timestamp.
                    if (pendingIdentityChange(context, newPub) == null) {
                        val entry = JSONObject()
                            .put("old", oldPub.lowercase())
                            .put("phone", c.phoneE164)
                            .put("detected_at", scanAt)
                            .put("ack", false)
                        prefs.edit().putString(newPub.lowercase(), entry.toString()).apply()
                    }
                }
                repo.deleteContact(prev.pubkeyHex)
            }
            repo.upsertContact(
                ContactEntity(
                    pubkeyHex = c.pubkeyHex,
                    phoneE164 = c.phoneE164,
                    displayName = c.name,
                    isOnHermes = c.hasKey,
                    seenAt = scanAt,
                )
            )
        }

        context.getSharedPreferences("hermes.settings", 0)
            .edit()
            .putLong("addrbook-last-scan-at", scanAt)
            .apply()
    }
}
