package app.contacts

import androidx.compose.foundation.lazy.LazyListScope
import app.actions.IconLibrary

/** Содержимое LazyRow: row 0 — первый набор IconLibrary, иначе второй. */
fun LazyRowItems(
    selectedIndex: Int,
    row: Int,
    onSelect: (Int) -> Unit,
): (LazyListScope) -> Unit {
    // Row 0 lists the primary set. Any other row value lists the secondary set and passes 1 to
    // IconOption.
    return { scope ->
        when (row) {
            0 -> scope.items(IconLibrary.primary.size) { index ->
                IconOption(selectedIndex, 0, onSelect, index)
            }
            else -> scope.items(IconLibrary.secondary.size) { index ->
                IconOption(selectedIndex, 1, onSelect, index)
            }
        }
    }
}
