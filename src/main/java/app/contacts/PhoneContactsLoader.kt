/*
 * Reads phone entries from the device contacts, converts each number to E.164 and returns one
 * contact per distinct number. A number that fails strict normalisation is retried through the
 * platform formatter, using the first country found from SIM, network or locale. Numbers that
 * still fail are dropped.
 */
package app.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import st.silentmode.hermes.nostr.normalisePhone
import java.util.Locale

object PhoneContactsLoader {

    /**
     * Liest bis zu 2000 Telefonnummern aus den Kontakten und normalisiert sie zu E.164.
     *
     * Für Nummern ohne Landesvorwahl wird die Region von SIM, Netz oder Locale verwendet.
     *
     * Setzt READ_CONTACTS voraus. Gibt eine leere Liste zurück, wenn die Berechtigung fehlt.
     */
    fun loadLocalContacts(context: Context): List<LocalContact> {
        val permission = Manifest.permission.READ_CONTACTS
        val granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            return emptyList()
        }

        val contentResolver = context.contentResolver
        val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
        )

        // The order sets priority: SIM country first, then network country, then the first locale.
        // Blank values are skipped, and only the first candidate is used.
        val countryCandidates = buildList {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephonyManager?.simCountryIso?.takeIf { it.isNotBlank() }?.let { add(it) }
            telephonyManager?.networkCountryIso?.takeIf { it.isNotBlank() }?.let { add(it) }
            context.resources.configuration.locales.get(0)?.country?.takeIf { it.isNotBlank() }?.let { add(it) }
        }
        val preferredCountry = countryCandidates.firstOrNull()

        val contactsByPhone = LinkedHashMap<String, LocalContact>()
        // A null cursor leaves the map empty, so an empty list is returned.
        contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

            // The limit counts distinct numbers kept, not rows read, and the loop stops once 2000
            // are stored.
            while (cursor.moveToNext() && contactsByPhone.size < 2000) {
                val displayName = if (nameIdx >= 0) cursor.getString(nameIdx) ?: "" else ""
                val rawNumber = if (numberIdx >= 0) cursor.getString(numberIdx) ?: "" else ""
                if (rawNumber.isBlank()) continue

                val normalised = normaliseOrFallback(rawNumber, preferredCountry)
                    ?: continue
                // Ein bereits vorhandener Eintrag mit Namen bleibt erhalten.
                val existing = contactsByPhone[normalised]
                if (existing != null && existing.displayName.isNotBlank()) continue
                // A blank name falls back to the normalised number.
                contactsByPhone[normalised] = LocalContact(
                    displayName = displayName.ifBlank { normalised },
                    phoneE164 = normalised,
                )
            }
        }

        // The LinkedHashMap keeps the order in which the cursor first produced each number.
        return contactsByPhone.values.toList()
    }

    /**
     * Versucht erst die erwartete E.164 Notation.
     * Fallback: Nummer mit dem Ländercode nach E.164 formatieren.
     */
    private fun normaliseOrFallback(rawNumber: String, preferredCountry: String?): String? {
        // Any throwable from strict normalisation is swallowed and leads to the fallback.
        try {
            return normalisePhone(rawNumber)
        } catch (e: Throwable) {
        }

        // Without a country hint, a number that failed strict parsing cannot be placed, so it is
        // dropped.
        if (preferredCountry.isNullOrEmpty()) return null

        // The region code is upper-cased with a fixed locale, because TelephonyManager ISO values
        // are lower case.
        val formatted = PhoneNumberUtils.formatNumberToE164(rawNumber, preferredCountry.uppercase(Locale.US))
        if (formatted.isNullOrEmpty()) return null

        // Formatter liefert E.164-Notation, danach normalisieren.
        return try {
            // The formatter's output goes through normalisePhone again, so both paths produce the
            // same form.
            normalisePhone(formatted)
        } catch (e: Throwable) {
            null
        }
    }
}
