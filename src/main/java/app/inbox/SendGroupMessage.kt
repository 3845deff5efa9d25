package app.inbox

import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.nostr.Nip17Group

/**
 * NIP-17 group send.
 *
 * Wraps the same plaintext once per participant and publishes every wrap.
 * The stored message row uses the first wrap's id and is marked "sent"
 * if any wrap was accepted by a relay.
 */
suspend fun sendGroupMessage(
    repository: ContactsRepository,
    threadId: String,
    text: String,
    localMessageId: String,
) {
    val thread = repository.dao.getThread(threadId) ?: return
    val participants = thread.participants
        ?.split(",")
        ?.filter { it.isNotEmpty() }
        ?: return
    // Fewer than two participants after dropping empty entries is not treated as a group, and
    // nothing is stored or sent.
    if (participants.size < 2) return

    val session = repository.session
    val wraps =
        Nip17Group.wrapGroupChat(
            sk = session.skBytes,
            participantsHex = participants,
            text = text,
            localMessageId = localMessageId,
        )
    val anchor = wraps.firstOrNull() ?: return
    // A first wrap without an id stops the send before any row is stored or any wrap is published.
    val anchorWrapId = anchor.wrap?.id ?: return

    val nowSec = System.currentTimeMillis() / 1000
    // One row per send, keyed by the first wrap's id; the other wraps get no row of their own.
    repository.dao.appendAndTouchThread(
        MessageEntity(
            eventId = anchorWrapId,
            peerPubkeyHex = threadId, // group threads use synthetic peer = threadId
            fromMe = true,
            text = text,
            createdAt = nowSec,
            status = "sending",
            localMessageId = localMessageId,
            rumorPubkeyHex = session.pubkeyHex,
        )
    )
    var anyOk = false
    // Every wrap is published even after one succeeds, so each participant gets a copy.
    for (w in wraps) {
        val ok = session.relays.publish(w.wrap)
        if (ok > 0) anyOk = true
    }
    repository.dao.updateMessageStatus(anchorWrapId, if (anyOk) "sent" else "failed")
}
