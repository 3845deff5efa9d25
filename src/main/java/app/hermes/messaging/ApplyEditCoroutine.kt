/*
 * Looks up the message being edited and publishes the edit. A thread id that is not a group gets a
 * single wrap to the peer; a group gets one wrap per entry returned for its roster. Every wrap is
 * published before the database is touched. If the message, its local id, the group thread or its
 * roster is missing, the function returns and nothing is sent or stored.
 */
package app.hermes.messaging

import st.silentmode.hermes.crypto.fromHex
import st.silentmode.hermes.nostr.Nip17
import st.silentmode.hermes.nostr.Nip17Group
import st.silentmode.hermes.nostr.threadIdIsGroup

/** Re-sends an edited outbound message to its peer or group, then stores the edit locally. */
suspend fun AliasRepository.applyEdit(
    targetEventId: String,
    editedText: String,
) {

    val target = dao.getMessageByEventId(targetEventId) ?: return
    // Only outbound messages can be edited; an edit aimed at a received message is silently
    // ignored.
    if (!target.outbound) return
    // The edit wrap is sent with the original's local message id, so a message stored without one
    // cannot be edited.
    val editLocalId = target.localMessageId ?: return
    // Unix seconds, used for both the wrap's creation time and the stored edit time, so they
    // match.
    val now = System.currentTimeMillis() / 1000L

    if (!threadIdIsGroup(target.peerPubkeyHex)) {
        val recipient = target.peerPubkeyHex.fromHex()
        val wrap =
            Nip17.wrapChat(
                senderSk = session.skBytes,
                recipientXOnlyPub32 = recipient,
                text = editedText,
                createdAtSecs = now,
                midHex32 = editLocalId,
                edit = true,
            ).wrap
        session.relays.publish(wrap)
    } else {
        val stored = dao.getThread(target.peerPubkeyHex) ?: return
        // Participants are stored as one comma-separated string; empty pieces are dropped, so
        // "a,,b," gives [a, b].
        val roster =
            (stored.participants ?: return).split(",")
                .filter { it.isNotEmpty() }
        val wraps: List<Nip17Group.GroupWrap> =
            Nip17Group.wrapGroupChat(
                senderSk = session.skBytes,
                participantsHex = roster,
                text = editedText,
                createdAtSeconds = now,
                messageId = editLocalId,
                asEdit = true,
            )
        for (w in wraps) session.relays.publish(w.wrap)
    }

    // This is reached only after every publish call returns, so a publish that throws leaves the
    // stored text unchanged.
    dao.applyOwnEdit(targetEventId, editedText, now)
}
