package app.contacts

import androidx.compose.foundation.lazy.LazyListScope
import app.hermes.messaging.FolderStyles

/** Содержимое LazyRow: row 0 — цвета FolderStyles, иначе его иконки. */
fun LazyRowItems(
    selectedIndex: Int,
    row: Int,
    onSelect: (Int) -> Unit,
): (LazyListScope) -> Unit {
    // Row 0 lists the primary set. Any other row value lists the secondary set and passes 1 to
    // AccountItemContent.
    return { scope ->
        when (row) {
            0 -> scope.items(FolderStyles.colours.size) { index ->
                AccountItemContent(selectedIndex, 0, onSelect)(this, index)
            }
            else -> scope.items(FolderStyles.icons.size) { index ->
                AccountItemContent(selectedIndex, 1, onSelect)(this, index)
            }
        }
    }
}
