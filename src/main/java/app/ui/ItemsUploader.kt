package app.ui

import app.inbox.ContactsSource
import app.inbox.ThreadSummary

/** Does nothing while [items] is empty; otherwise lets [contacts], when
 *  there is one, sync [id] and waits for it. */
internal suspend fun uploadItems(
    items: List<ThreadSummary>,
    contacts: ContactsSource?,
    id: String,
) {
    // An empty list skips the sync entirely, even when contacts is present.
    if (items.isEmpty()) return
    // A null contacts source makes this a silent no-op.
    contacts?.sync(id)
}
