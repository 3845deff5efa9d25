package app.hermes.messaging

import st.silentmode.hermes.inbox.db.MessageEntity

/**
 * Append a local outbound message to a thread without publishing it to the
 * network. The row is stored with status "sent" and the local user as sender.
 *
 * The id is `local:` + [randomHex] of 16.
 *
 * [threadId] selects which thread the row joins.
 */
internal suspend fun AliasRepository.LocalMessageAppender(
    threadId: String,
    text: String,
    peerPubkey: String,
) {
    // The sender is session.pubkeyHex, as in CallLogger's outbound rows.
    val senderId = session.pubkeyHex
    val now = System.currentTimeMillis() / 1000
    val mid = "local:" + randomHex(16)
    // Nothing is published, so the row goes straight to "sent" with no pending state.
    dao.appendAndTouchThread(
        MessageEntity(
            eventId = mid,
            peerPubkeyHex = threadId,
            outbound = true,
            text = text,
            createdAt = now,
            status = "sent",
            senderPubkeyHex = senderId,
        ),
    )
}
