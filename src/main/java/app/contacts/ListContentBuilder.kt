/*
 * Fills a lazy list in a fixed order: one main entry, then a row per root string, then the relay
 * actions item. The shared selection and buffer states are passed down to these items.
 */
package app.contacts

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

class ListContentBuilder(
    private val level: Int,
    private val rootList: List<String>,
    private val childrenOf: Map<String, String>,
    private val selectedKey: MutableState<String?>,
    private val raySelected: MutableState<Boolean>,
    private val rayBuffer: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "__main__") {
            MainListEntry(level)
        }
        // Each string serves as its own item key, so the entries must be distinct.
        scope.items(rootList, key = { it }) { entry ->
            ListEntryRow(entry, childrenOf, selectedKey, raySelected)
        }
        scope.item(key = "__add__") { RelayListActions(rayBuffer) }
    }
}
