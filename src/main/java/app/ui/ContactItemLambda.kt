package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.contacts.ThreadRow
import app.hermes.messaging.ThreadSummary
import app.profile.Profile as ContactProfile
import st.silentmode.hermes.inbox.db.ContactEntity

/** Item content for [ContactListBuilder]: one thread row per list position. */
fun ContactItemLambda(
    contacts: List<ThreadSummary>,
    profiles: Map<String, ContactProfile>,
    entities: Map<String, ContactEntity>,
    counts: Map<String, Int>,
    onContactClick: (String) -> Unit,
    searchText: MutableState<String>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val contact = contacts[index]
    val profile = profiles[contact.peerPubkeyHex]
    val entity = entities[contact.peerPubkeyHex]
    val count = counts[contact.peerPubkeyHex] ?: 0
    ThreadRow(
        contact,
        profile,
        entity,
        count,
        false,
        false,
        { onContactClick(contact.peerPubkeyHex) },
        { searchText.value = contact.peerPubkeyHex },
    )
}
