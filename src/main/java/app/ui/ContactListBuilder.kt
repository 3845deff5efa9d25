/*
 * Turns a fixed snapshot of threads and their per-peer lookups into LazyColumn content. When
 * invoked on a LazyListScope, it adds one item per thread. Each row is drawn by ContactItemLambda,
 * which looks up the profile, entity and unread count by the thread's peer key.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.hermes.messaging.ThreadSummary
import app.profile.Profile as ContactProfile
import st.silentmode.hermes.inbox.db.ContactEntity

/** LazyColumn content that lists the given threads, one row per thread. */
class ContactListBuilder(
    val contacts: List<ThreadSummary>,
    val profiles: Map<String, ContactProfile>,
    val entities: Map<String, ContactEntity>,
    val counts: Map<String, Int>,
    val onContactClick: (String) -> Unit,
    val searchText: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Rows are keyed by peer key so row state follows its thread when the list reorders; lazy
        // lists require these keys to be unique, and a null content type lets every row be reused
        // for any other.
        scope.items(
            count = contacts.size,
            key = { pos -> contacts[pos].peerPubkeyHex },
            contentType = { null },
            itemContent = ContactItemLambda(
                contacts = contacts,
                profiles = profiles,
                entities = entities,
                counts = counts,
                onContactClick = onContactClick,
                searchText = searchText,
            ),
        )
    }
}
