/*
 * Renders the chat message at a lazy-list index and attaches a click handler that records it as
 * selected in shared state.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.actions.SelectItemAction
import app.inbox.ChatMessage

/** Lazy-list item content: renders the message at the given index. */
internal class SettingsItemList(
    private val items: List<ChatMessage>,
    private val selectedState: MutableState<String?>,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val item = items[index]
        // Remembered per item, so recomposition reuses the same handler until a different message
        // sits at this index.
        val onClick: () -> Unit = remember(item) { SelectItemAction(item, selectedState, 2) }
        ThreadScreens.messageItem(item, onClick)
    }
}
