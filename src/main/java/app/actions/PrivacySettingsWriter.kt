/*
 * Turns a numeric choice code into a setting value and a preference key, stores the value and
 * copies it into a Compose state so the screen shows it at once. Two `when` blocks on the same
 * code choose the value and the key, so a code must fall into matching branches of both.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.poll.support.NotificationLevel
import app.privacy.LastSeenAudience
import app.privacy.PhoneVisibility
import app.privacy.PhotoAudience

/**
 * Click of one privacy or push-mode choice ([app.contacts.PrivacySettingsContent] codes 1 to 12):
 * stores the choice under its key and shows it in [state].
 */
class PrivacySettingsWriter(
    private val code: Int,
    private val context: Context,
    private val state: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any code outside 1 to 11 falls to Primary; for example, code 12 gives Primary, stored
        // under push-mode.
        val value: Any = when (code) {
            1 -> PhoneVisibility.EVERYONE
            2 -> PhoneVisibility.NOBODY
            3 -> PhotoAudience.EVERYONE
            4 -> PhotoAudience.CONTACTS_ONLY
            5 -> LastSeenAudience.EVERYONE
            6 -> LastSeenAudience.MY_CONTACTS
            7 -> LastSeenAudience.NOBODY
            8 -> true
            9 -> false
            10 -> NotificationLevel.Off
            11 -> NotificationLevel.Fallback
            else -> NotificationLevel.Primary
        }
        val key = when (code) {
            1, 2 -> "privacy-phone-visibility"
            3, 4 -> "privacy-photo-audience"
            in 5..7 -> "privacy-last-seen"
            8, 9 -> "privacy-send-receipts"
            else -> "push-mode"
        }
        // Codes 10 and above write to hermes.delivery and the rest to hermes.settings; for
        // example, code 11 writes Fallback to push-mode in hermes.delivery.
        val prefs = context.getSharedPreferences(if (code >= 10) "hermes.delivery" else "hermes.settings", Context.MODE_PRIVATE)
        // Codes 8 and 9 are stored as booleans; every other value is stored as its enum constant's
        // name.
        if (value is Boolean) prefs.edit().putBoolean(key, value).apply() else prefs.edit().putString(key, (value as Enum<*>).name).apply()
        (state as MutableState<Any>).value = value
    }
}
