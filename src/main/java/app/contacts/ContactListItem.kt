/*
 * Renders one row of a lazy message list by handing the message at the given index to
 * MessageBubble, along with callbacks. For incoming messages, and only when sender display is
 * enabled, it also passes sender details from a profile flow and a stored contact. Both flows
 * start as null, so the row redraws as their values arrive. Selection and visibility changes are
 * written into the shared pendingState and visibleState holders for the caller to read.
 */
package app.contacts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Message
import app.names.resolveDisplayName
import app.profile.Profile
import app.profile.ProfileSync
import st.silentmode.hermes.inbox.db.ContactEntity

internal class ContactListItem(
    private val items: List<Message>,
    private val enabled: Boolean,
    private val contactSource: ProfileSync?,
    private val contactDao: AliasRepository?,
    private val onSelect: (Message) -> Unit,
    private val context: Context,
    private val ownerTag: String,
    private val pendingState: MutableState<Any?>,
    private val visibleState: MutableState<Any?>,
) : ComposableItemContent {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, otherwise the list lookup throws.
        val message = items[index]
        // Sender details are only resolved for incoming messages
        val showSender = enabled && !message.outbound
        val profile: Profile? = if (showSender) {
            // A missing source leaves the value null, and with no profile there is no picture
            // either, since pictureUrl reads from it.
            contactSource?.profileFlow(message.fromPubkeyHex)?.collectAsState(initial = null)?.value
        } else {
            null
        }
        val contact: ContactEntity? = if (showSender) {
            contactDao?.observeContact(message.fromPubkeyHex)?.collectAsState(initial = null)?.value
        } else {
            null
        }
        val displayName = if (showSender) {
            resolveDisplayName(
                message.fromPubkeyHex,
                profile?.name,
                contact?.displayName,
                contact?.phoneE164,
                profile?.displayName,
            )
        } else {
            null
        }
        val pictureUrl = profile?.picture
        val contactPubkey = if (showSender) message.fromPubkeyHex else null
        // Stays null until the contact flow emits a row, even for incoming messages.
        val contactPhone = if (showSender && contact != null) contact.phoneE164 else null
        val onContactTap: (() -> Unit)? = if (showSender) {
            // Keyed on onSelect and message so a new lambda is built only when either changes.
            remember(onSelect, message) { { onSelect(message) } }
        } else {
            null
        }
        // Copying is offered only when sender display is off, the opposite of the sender fields,
        // and ownerTag becomes the clip label.
        val onCopy: ((String) -> Unit)? = if (!enabled) {
            remember(context, ownerTag) {
                { text: String ->
                    context.getSystemService(ClipboardManager::class.java)
                        ?.setPrimaryClip(ClipData.newPlainText(ownerTag, text))
                }
            }
        } else {
            null
        }
        val onSelectMessage: () -> Unit = remember(message) { { pendingState.value = message } }
        // Without contactDao the save does nothing.
        val onSaveContact: (ContactEntity) -> Unit = remember(contactDao) { { entity -> contactDao?.save(entity) } }
        val onVisibleChange: (Any?) -> Unit = remember { { visibleState.value = it } }
        MessageBubble(
            message,
            onSelectMessage,
            onSaveContact,
            displayName,
            pictureUrl,
            contactPubkey,
            contactPhone,
            onContactTap,
            onCopy,
            onVisibleChange,
        )
    }
}
