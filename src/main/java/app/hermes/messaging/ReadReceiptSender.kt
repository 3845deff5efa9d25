/*
 * For one peer, fetches inbound rows that still need a read receipt. It wraps a read receipt for
 * each row's sender, publishes it and marks the row by its event id.
 */
package app.hermes.messaging

import st.silentmode.hermes.nostr.Nip17
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends a read receipt for every inbound message that still needs one
 * and marks it as sent.
 */
class ReadReceiptSender(
    private val service: AliasRepository,
    private val peerPubkeyHex: String,
) {
    suspend fun run() {
        val rows = service.dao.inboundNeedingReadReceipt(peerPubkeyHex)
        for (row in rows) {
            // Rows lacking a local message id or a sender are skipped and stay unmarked.
            val mid = row.localMessageId ?: continue
            val recipient = row.senderPubkeyHex ?: continue
            try {
                val wrap = Nip17.wrapReceipt(
                    senderSk = service.session.skBytes,
                    originalSenderPubkeyHex = recipient,
                    mid = mid,
                    type = "read",
                )
                // The ack count is ignored, so a row is marked even if no relay accepted it.
                service.session.relays.publish(wrap)
                service.dao.markReadReceiptSent(row.eventId)
            } catch (e: CancellationException) {
                // Rethrown so cancellation stops the loop; any other error leaves that row
                // unmarked and moves on.
                throw e
            } catch (e: Throwable) {
                // best-effort
            }
        }
    }
}
