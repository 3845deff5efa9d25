package app.inbox

import st.silentmode.hermes.nostr.Nip17

/**
 * Publishes a "received" receipt to the sender and records it locally.
 * Failures are ignored.
 */
internal suspend fun InboxRepository.sendReceipt(eventId: String, recipientPubkeyHex: String, localMessageId: String) {
    try {
        val event = Nip17.wrapReceipt(
            authorSecretKey = session.skBytes,
            recipientPubkeyHex = recipientPubkeyHex,
            localMessageId = localMessageId,
            receiptType = "received",
        )
        session.relays.publish(event)
        // Marked only after publishing succeeds; any throw skips the mark and is swallowed,
        // leaving the receipt unsent and retryable.
        dao.markReceivedReceiptSent(eventId)
    } catch (_: Throwable) {
    }
}
