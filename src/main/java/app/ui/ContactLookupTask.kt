/*
 * Loads the device contacts on the IO dispatcher, resolves them through ContactsLookup with a
 * phone-to-name map, and publishes the sorted rows to contactsState and their ids to the optional
 * listener. It then syncs the rows into the inbox repository on the IO dispatcher. Any throwable
 * is written to errorState. loadingState is set to false on every exit path, including the early
 * return when there are no contacts.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contacts.ContactsLookup
import app.inbox.ContactsSource
import app.contacts.ListItem
import app.contacts.LocalContact
import app.inbox.InboxRepository
import app.inbox.InboxRepositoryProvider
import app.session.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession

class ContactLookupTask(private val session: HermesSession?, private val listener: SessionState?, private val context: Context, private val contactsState: MutableState<List<ListItem>>, private val errorState: MutableState<String?>, private val loadingState: MutableState<Boolean>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val locals: List<LocalContact> = withContext(
                Dispatchers.IO) { ContactsSource.load(context) }
            if (locals.isEmpty()) {
                return
            }

            // A phone number shared by several contacts keeps the name of the last one in the
            // list, so each number maps to one display name.
            val names: HashMap<String?, String?> = hashMapOf<String?, String?>()
            for (i in locals) {
                names[i.phoneE164] = i.displayName
            }

            val rows: List<ListItem> = ContactsLookup.lookup(session, locals.map { i -> i.phoneE164 }) { phone -> names[phone] }
            contactsState.value = rows.sortedWith(ContactComparator())

            // The listener gets ids in lookup order, not in the sorted order shown through
            // contactsState.
            listener?.update(rows.map { row -> row.id })

            val repository: InboxRepository = InboxRepositoryProvider.instance.getOrCreate(context, session)
            withContext(Dispatchers.IO) { ContactsSource.sync(context, repository, rows) }
        } catch (e: Throwable) {
            errorState.value = e.message ?: "lookup failed"
        } finally {
            loadingState.value = false
        }
    }
}
