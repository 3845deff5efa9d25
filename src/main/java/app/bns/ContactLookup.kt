/*
 * Reads the device's phone contacts and turns each number into E.164 form, keeping at most one
 * entry per number. When normalisePhone rejects a number, it gets a second try through the
 * platform formatter. That try uses a country taken from the SIM, then the network, then the
 * locale. Results keep first-seen order, stop at a fixed cap and leave out the caller's own
 * number.
 */
package app.bns

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import st.silentmode.hermes.nostr.normalisePhone
import java.util.LinkedHashMap
import java.util.Locale

/** Loads phone-bearing contacts from the device, normalised to E.164 and deduplicated by number. */
object ContactLookup {
    private val phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
    private val projection = arrayOf(
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
    )

    /** Reads phone contacts as `(name, phoneE164)`, deduplicated by number; skips the user's own [ownPhone]. */
    fun loadPhoneContacts(context: Context, ownPhone: String? = null): List<LocalContact> {
        val hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
            PackageManager.PERMISSION_GRANTED
        if (!hasPermission) return emptyList()
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val deviceCountry = telephony?.simCountryIso?.takeIf { it.isNotBlank() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotBlank() }
            ?: context.resources.configuration.locales.get(0)?.country?.takeIf { it.isNotBlank() }
        // An own phone that fails to normalise becomes null, so no contact is skipped as self.
        val own = ownPhone?.let { runCatching { normalisePhone(it) }.getOrNull() }
        val contacts = LinkedHashMap<String, LocalContact>()

        fun addContact(cursor: Cursor, nameIdx: Int, numberIdx: Int) {
            // A missing column (index -1) reads as empty, so a row without a number column is
            // skipped by the blank check.
            val rawName = if (nameIdx >= 0) cursor.getString(nameIdx).orEmpty() else ""
            val raw = if (numberIdx >= 0) cursor.getString(numberIdx).orEmpty() else ""
            if (raw.isBlank()) return
            // The fallback needs a known device country; if formatting returns nothing or the
            // formatted number still fails to normalise, the row is dropped.
            val e164 = runCatching { normalisePhone(raw) }.getOrElse {
                if (deviceCountry.isNullOrEmpty()) return
                val formatted = PhoneNumberUtils.formatNumberToE164(raw, deviceCountry.uppercase(Locale.US))
                if (formatted.isNullOrEmpty()) return
                runCatching { normalisePhone(formatted) }.getOrNull() ?: return
            }
            if (e164 == own) return
            val existing = contacts[e164]
            // A row already stored under the same number with a non-blank name wins over any later
            // row for that number.
            if (existing != null && existing.displayName.isNotBlank()) return
            contacts[e164] = LocalContact(
                displayName = rawName.ifBlank { e164 },
                phoneE164 = e164,
            )
        }

        context.contentResolver.query(phoneUri, projection, null, null, null)?.use { cursor ->
            val nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            // The cap is checked before each row, so at most MAX_CONTACTS entries are kept; a null
            // cursor leaves the result empty.
            while (cursor.moveToNext() && contacts.size < MAX_CONTACTS) addContact(cursor, nameIdx, numberIdx)
        }
        return contacts.values.toList()
    }

    private const val MAX_CONTACTS = 2_000
}
