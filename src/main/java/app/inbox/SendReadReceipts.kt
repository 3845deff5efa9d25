package app.inbox

import st.silentmode.hermes.nostr.Nip17
import kotlin.coroutines.cancellation.CancellationException

/**
 * For each inbound message still needing a read receipt, sends a "read"
 * receipt to its sender and marks the receipt as sent. Failures for a
 * single message are ignored and the loop moves on.
 */
suspend fun sendReadReceipts(
    repository: ContactsRepository,
    ownPubkeyHex: String,
) {
    val unacked = repository.dao.inboundNeedingReadReceipt(ownPubkeyHex)
    for (m in unacked) {
        // Messages without a local id or sender cannot be answered and stay unacknowledged.
        val localId = m.localMessageId ?: continue
        val peer = m.senderPubkeyHex ?: continue
        runCatching {
            val wrap = Nip17.wrapReceipt(repository.session.skBytes, peer, localId, "read")
            repository.session.relays.publish(wrap)
            // Reached only when publish does not throw, so the receipt is marked sent even if no
            // relay accepted it.
            repository.dao.markReadReceiptSent(m.eventId)
        }.onFailure { if (it is CancellationException) throw it }
    }
}
