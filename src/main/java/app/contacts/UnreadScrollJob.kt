/*
 * Scrolls a message list. On the first run it jumps to the earliest unread inbound message, or to
 * the end, and marks scrolledState. Later runs follow new messages only when the view is already
 * near the bottom.
 */
package app.contacts

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import app.hermes.messaging.Message

class UnreadScrollJob(
	private val messages: List<Message>,
	private val sinceMillis: Long,
	private val controller: LazyListState,
	private val scrolledState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		if (messages.isEmpty()) return
		if (scrolledState.value) {
			// With 20 messages, a last visible index of 17 or more counts as near the bottom and
			// animates to item 19.
			val nearBottom = (controller.layoutInfo.visibleItemsInfo
				.lastOrNull()?.index ?: 0) >= messages.size - 3
			if (nearBottom) controller.animateScrollToItem(messages.size - 1)
		} else {
			// If sinceMillis is zero or less, the unread search is skipped.
			val firstUnread = if (sinceMillis <= 0) -1
			else messages.indexOfFirst { !it.outbound && it.createdAt > sinceMillis }
			controller.scrollToItem(if (firstUnread >= 0) firstUnread else messages.size - 1)
			scrolledState.value = true
		}
	}
}
