package app.ui

import androidx.compose.foundation.lazy.LazyListState

/** Animates [listState] to the last of [items]; does nothing while [items]
 *  is empty. */
internal suspend fun scrollToLastItem(items: List<*>, listState: LazyListState) {
    // The guard avoids asking for index -1 when the list is empty; with 5 items the target is
    // index 4.
    items.takeIf { it.isNotEmpty() }?.let { items_ ->
        listState.animateScrollToItem(items_.size - 1)
    }
}
