package app.hermes.messaging

import st.silentmode.hermes.nostr.Nip17

/**
 * Sends a read receipt for every inbound message that still needs one
 * and marks it as sent.
 */
class ReadReceiptSender(
    private val service: HermesService,
    private val ownPubkeyHex: String,
) {
    suspend fun run() {
        val rows = service.inbox.inboundNeedingReadReceipt(ownPubkeyHex)
        for (row in rows) {
            // Rows without a message id or sender are skipped unmarked, so they are returned again
            // on the next run.
            val mid = row.localMessageId ?: continue
            val recipient = row.senderPubkeyHex ?: continue
            // Marking happens only after publish returns; any exception leaves the row unmarked
            // and moves on to the next row.
            try {
                val wrap = Nip17.wrapReceipt(
                    senderSk = service.session.skBytes,
                    recipientHex = recipient,
                    referencedMessageId = mid,
                    status = "read",
                )
                service.session.relays.publish(wrap)
                service.inbox.markReadReceiptSent(row.eventId)
            } catch (e: Throwable) {
                // best-effort
            }
        }
    }
}
