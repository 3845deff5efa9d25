/*
 * Renders one row of a lazy contact list, choosing its layout from the mode set by whichever
 * public constructor built it. Both constructors pack their arguments into the same three untyped
 * fields, and invoke casts them back by mode. Each constructor's argument order must therefore
 * match the casts in its branch.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.contacts.ContactLabel
import app.contacts.LocalContact
import app.theme.surfaceColor
import app.util.ContactTitles
import st.silentmode.hermes.inbox.db.ContactEntity

/** Row content for the contact lists: mode 0 shows a contact card, mode 1 a selectable entry. */
class ContactRowLambda private constructor(
    val mode: Int,
    val items: List<*>,
    val primary: Any, // selection | label
    val secondary: Any, // entities | link
    val extra: Any // labels | context
) {

    /**
     * Selection mode: the map goes to primary, entities to secondary and labels to extra, and
     * items must be address strings.
     */
    constructor(
        items: List<*>,
        selection: SnapshotStateMap<String, Boolean>,
        entities: Map<String, ContactEntity>,
        labels: Map<String, ContactLabel>
    ) : this(1, items, selection, entities, labels)

    /**
     * Card mode: the stored order differs from the parameter order, with label going to primary,
     * link to secondary and context to extra.
     */
    constructor(items: List<*>, label: String, context: Context, link: String) :
        this(0, items, label, link, context)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (mode) {
            0 -> {
                val c = items[index] as LocalContact
                val label = primary as String
                val context = extra as Context
                val link = secondary as String
                // The SMS action is rebuilt only when one of these four keys changes, so the card
                // keeps one click handler across recompositions.
                val onClick = remember(label, context, link, c) {
                    SendSmsAction(c, context, label, link)
                }
                ContactCard(c, onClick)
            }
            else -> {
                val addr = items[index] as String
                val selected = primary as SnapshotStateMap<String, Boolean>
                // An address missing from the map counts as unchecked.
                val isChecked = selected[addr] == true
                val entity = (secondary as Map<String, ContactEntity>)[addr]
                val liveLabel = extra as Map<String, ContactLabel>
                val name = liveLabel[addr]?.displayName
                val prevName = entity?.displayName
                val phone = entity?.phoneE164
                val fallback = liveLabel[addr]?.phone
                // The headline is built from addr plus four candidates that may each be null: the
                // live label's name, the stored entity's name and phone, and the label's phone.
                val headline = ContactTitles.format(addr, name, prevName, phone, fallback)
                // A row click writes the inverse of the isChecked read at composition, while the
                // checkbox writes the value it reports. Either write to the snapshot map
                // recomposes the row.
                ListItem(
                    headlineContent = { Text(headline) },
                    modifier = Modifier
                        .padding(vertical = 2.dp)
                        .clickable { selected[addr] = !isChecked },
                    leadingContent = {
                        Checkbox(checked = isChecked, onCheckedChange = { selected[addr] = it })
                    },
                    trailingContent = { ContactBadge(entity) },
                    colors = ListItemDefaults.colors(containerColor = surfaceColor()),
                )
            }
        }
    }
}
