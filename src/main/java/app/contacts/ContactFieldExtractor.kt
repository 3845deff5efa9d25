/*
 * Supplies key selectors for contacts, phone matches, strings and recent calls, plus a preferences
 * edit that trims set-valued entries to the current day.
 */
package app.contacts

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.bns.LocalContact
import app.bns.PhoneMatch
import app.hermes.messaging.RecentCall
import app.session2.SessionKeys
import st.silentmode.hermes.inbox.db.ContactEntity

val localContactKey: (LocalContact) -> Any? = { it.phone }

val contactEntityKey: (ContactEntity) -> Any? = { it.pubkeyHex }

/**
 * Joins phone and name, so one phone under two names gives two distinct keys.
 */
val phoneMatchKey: (PhoneMatch) -> String = { "${it.phone}|${it.name}" }

val identityKey: (String) -> String = { it }

val recentCallKey: (RecentCall) -> Any? = { it.id }

// Keeps only today's value in every set-valued entry and stores how many entries still hold it.
@Suppress("UNCHECKED_CAST")
val pruneDailySets: (MutablePreferences) -> Unit = { editor ->
    var cleared = 0L
    for ((key, value) in editor.asMap()) {
        if (value is Set<*>) {
            val dayKey = SessionKeys.dayKeyOf(System.currentTimeMillis())
            if (value.contains(dayKey)) {
                editor[key as Preferences.Key<Set<String>>] = setOf(dayKey)
                cleared++
            } else {
                // Example: {today, yesterday} becomes {today} and counts 1, while {yesterday}
                // alone is removed outright.
                editor.remove(key as Preferences.Key<Any>)
            }
        }
    }
    if (cleared == 0L) {
        // With no surviving entry, the counter is removed rather than stored as zero.
        editor.remove(SessionKeys.dayKeyString)
    } else {
        editor[SessionKeys.dayKeyString] = cleared
    }
}
