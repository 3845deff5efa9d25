/*
 * Same fetch-then-store as LoadAccountCoroutine, but returns at once when the contact list is
 * empty.
 */
package app.contacts

import android.content.Context
import app.hermes.messaging.AliasRepository

suspend fun SyncContactsCoroutine(contacts: List<*>, repository: AliasRepository?, identifier: String, context: Context) {
    if (contacts.isEmpty()) return
    repository?.fetch(identifier)
    repository?.store(context, identifier)
}
