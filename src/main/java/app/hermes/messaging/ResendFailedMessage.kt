package app.hermes.messaging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Delete the failed bubble and re-send the same text through [send].
 *
 * Only outbound rows whose status is "failed" are touched; the re-send runs
 * on the main dispatcher after the row has been deleted.
 */
internal suspend fun AliasRepository.ResendFailedMessage(
    eventId: String,
) {
    coroutineScope<Unit> {
        val row = dao.getMessageByEventId(eventId) ?: return@coroutineScope
        if (!row.outbound || row.status != "failed") return@coroutineScope
        // Text and peer are copied first because the row is deleted next.
        val content = row.text
        val peerHex = row.peerPubkeyHex
        dao.deleteMessage(eventId)
        // coroutineScope waits for this child, so the function returns only after the re-send
        // finishes.
        launch(Dispatchers.Main) { send(peerHex, content) }
    }
}
