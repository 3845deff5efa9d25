package app.hermes.messaging

import android.util.Log
import st.silentmode.hermes.crypto.fromHex
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.nostr.Nip17

internal suspend fun AliasRepository.ChatSender(
    recipientPubkeyHex: String,
    content: String,
    conversationId: String,
    threadId: String,
    peerSenderId: String,
) {
    val recipient = recipientPubkeyHex.fromHex()
    // One timestamp is shared by the row, the wrap and the self-copy.
    val now = System.currentTimeMillis() / 1000
    val built = Nip17.wrapChat(session.skBytes, recipient, content, now, conversationId)
    // The wrap's event id doubles as the row id, so the status update below hits this row.
    val mid = built.wrap.id
    // Sending-state pending row keyed by the wrap.id; its status is settled
    // below once the publish outcome is known.
    dao.appendAndTouchThread(
        MessageEntity(
            mid,
            threadId,
            true,
            content,
            now,
            "sending",
            conversationId,
            peerSenderId,
        ),
    )
    // This runs after the row is stored, so the bubble exists while sending. The returned count
    // decides "sent" or "failed" below.
    val accepted = session.relays.publish(built.wrap)
    Log.d(
        "Hermes",
        "send 1:1 peer=" + recipientPubkeyHex.take(10) +
            " mid=" + conversationId.take(6) +
            " wrap=" + built.wrap.id.take(10) +
            " relays_accepted=" + accepted + "/" + session.relays.connections.size,
    )
    // NIP-17 self-copy of the same message; any failure here is ignored.
    runCatching {
        val selfWrap = Nip17.wrapChatSelfCopy(
            session.skBytes,
            recipientPubkeyHex,
            content,
            now,
            conversationId,
        )
        // The self-copy's count is discarded and never affects the row's status.
        session.relays.publish(selfWrap)
    }
    // Reflect publish outcome on the pending row. `accepted > 0` ⇒ at
    // least one relay accepted the wrap ⇒ sent. Zero ⇒ failed.
    dao.updateMessageStatus(mid, if (accepted > 0) "sent" else "failed")
}
