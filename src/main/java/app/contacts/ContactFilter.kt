/*
 * Builds predicates that drop items matching a phone, and a preferences edit that saves a search
 * query.
 */
package app.contacts

import androidx.datastore.preferences.core.MutablePreferences
import app.bns.LocalContact
import app.session2.SessionKeys
import st.silentmode.hermes.inbox.db.ContactEntity

fun phoneFilter(phone: String?): (ContactEntity) -> Boolean = { entity ->
    phone == null || entity.phoneE164 != phone
}

/**
 * Unlike phoneFilter, a blank phone also keeps every contact.
 */
fun localContactFilter(phone: String?): (LocalContact) -> Boolean = { contact ->
    phone.isNullOrBlank() || contact.phone != phone
}

fun ContactFilter(query: String): (MutablePreferences) -> Unit = { editor ->
    editor[SessionKeys.queryKey] = query
    SessionKeys.storeQuery(editor, query)
}
