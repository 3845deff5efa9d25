/*
 * Renders the row at a list position: it takes the contact by index, reads display name and
 * username from the profile map keyed by the contact's hex key, checks that key against the known
 * set, and hands ContactRow two remembered click handlers.
 */
package app.contacts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.call.ContactKey
import app.profile.Profile
import st.silentmode.hermes.inbox.db.ContactEntity

private class ContactRowContent(
    private val contacts: List<ContactEntity>,
    private val peerInfo: Map<String, Profile>,
    private val knownKeys: Set<String>,
    private val showDetails: Boolean,
    private val onAction: (ContactEntity) -> Unit,
) : ComposableItemContent {
    @Composable
    override operator fun invoke(key: ContactKey, index: Int) {
        val contact = contacts[index]
        val profile = peerInfo[contact.pubkeyHex]
        val displayName = profile?.displayName
        val mention = peerInfo[contact.pubkeyHex]?.username
        val isKnown = knownKeys.contains(contact.pubkeyHex)
        // The row handler is rebuilt only when showDetails, the contact or onAction changes; a new
        // knownKeys set alone keeps the earlier instance.
        val rowClick =
            remember(showDetails, contact, onAction) {
                ContactToggleAction(showDetails, knownKeys, contact, onAction)
            }
        val actionClick = remember(contact) { BoundAction(7, knownKeys, contact) }
        ContactRow(
            contact = contact,
            displayName = displayName,
            mention = mention,
            isKnown = isKnown,
            rowClick,
            actionClick,
        )
    }
}
