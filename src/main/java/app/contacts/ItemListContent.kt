/*
 * Supplies a lazy list with one row per item and passes every field to the ContactListItem that
 * draws each row.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.actions.ItemKeys
import app.hermes.messaging.AliasRepository
import app.lists.ContactKey
import app.palette.ItemRowContentKey
import app.profile.ProfileSync

/** Item builder for the lazy list: one [ContactListItem] row per entry of [items]. */
class ItemListContent(
    val items: List<Any?>,
    val enabled: Boolean,
    val selection: ProfileSync,
    val itemSource: AliasRepository,
    val itemAction: (Any?) -> Unit,
    val context: Context,
    val key: String,
    val countryState: MutableState<*>,
    val phoneState: MutableState<*>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The same items list feeds the count, the key provider, the content-type provider and the
        // row content, so index i refers to the same entry in all four.
        lazyListScope.items(
            count = items.size,
            key = ContactKey(20, ItemKeys(27), items),
            contentType = ItemRowContentKey(items, 6),
            itemContent = ContactListItem(items, enabled, selection, itemSource, itemAction, context, key, countryState, phoneState)
        )
    }
}
