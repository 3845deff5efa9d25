package app.inbox

import st.silentmode.hermes.nostr.Nip17
import st.silentmode.hermes.nostr.Nip17Group
import st.silentmode.hermes.nostr.threadIdIsGroup

/**
 * Re-publishes an own outbound message with [newText] under its original
 * local message id, then applies the edit locally. 1:1 threads get a single
 * wrap; groups get one wrap per participant of the stored thread.
 */
internal suspend fun InboxRepository.editMessage(eventId: String, newText: String) {
    val message = dao.getMessageByEventId(eventId) ?: return
    if (!message.outbound) return
    // Without a local message id the edit cannot reference the original, so nothing is sent or
    // changed.
    val localMessageId = message.localMessageId ?: return
    val editedAt = System.currentTimeMillis() / 1000

    if (!message.peerPubkeyHex.threadIdIsGroup()) {
        val recipient = recipientKey(message.peerPubkeyHex)
        val wrap = Nip17.wrapChat(session.skBytes, recipient, newText, editedAt, localMessageId, true).wrap
        session.relays.publish(wrap)
    } else {
        val thread = dao.getThread(message.peerPubkeyHex) ?: return
        val participants = thread.participants ?: return
        // Participants are stored comma-joined; empty pieces from stray commas are dropped.
        val recipients = participants.split(",").filter { it.isNotEmpty() }
        for (groupWrap in Nip17Group.wrapGroupChat(session.skBytes, recipients, newText, editedAt, localMessageId, true)) {
            session.relays.publish(groupWrap.wrap)
        }
    }
    // The local edit is applied only after every wrap was published; any early return leaves the
    // row unchanged.
    dao.applyEdit(eventId, newText, editedAt)
}
