/*
 * Loads the local contacts on the IO dispatcher, sorts them by display name ignoring case, and
 * writes the sorted list to contactsState back on the caller's dispatcher.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadContactsJob(
    private val context: Context,
    private val contactsState: androidx.compose.runtime.MutableState<List<Any>>
) {
    suspend fun run() {
        val contacts = withContext(Dispatchers.IO) {
            app.contacts.PhoneContactsLoader.loadLocalContacts(context)
        }
        val sorted = contacts.sortedWith { a, b ->
            a.displayName.compareTo(b.displayName, ignoreCase = true)
        }
        contactsState.value = sorted
    }
}
