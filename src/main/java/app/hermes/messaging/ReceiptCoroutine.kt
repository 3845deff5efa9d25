package app.hermes.messaging

import st.silentmode.hermes.nostr.Nip17

/** Sends a "received" receipt and marks the stored message as acknowledged. */
suspend fun AliasRepository.receipt(
    recipientPubkeyHex: String,
    referencedEventId: String,
    eventId: String,
) {

    try {
        val wrap = Nip17.wrapReceipt(
            senderSk = session.skBytes,
            originalSenderPubkeyHex = recipientPubkeyHex,
            mid = referencedEventId,
            type = "received"
        )
        session.relays.publish(wrap)
        // Marked only after the publish returns. Any failure, including in the marking itself,
        // leaves this silent and possibly unmarked.
        dao.markReceivedReceiptSent(eventId)
    } catch (t: Throwable) {
        // Receipts are best effort; failures are ignored.
    }
}
