package app.hermes.messaging

import android.content.Context
import st.silentmode.hermes.nostr.Nip17
import st.silentmode.hermes.nostr.Nip17Group
import st.silentmode.hermes.nostr.groupIdFromThreadId
import st.silentmode.hermes.nostr.threadIdIsGroup

/** Re-sends an edited outbound message to its peer or group, then stores the edit locally. */
suspend fun AliasRepository.applyEdit(
    targetEventId: String,
    editedText: String,
) {

    // Returns silently for unknown, inbound, or id-less targets. The edit is sent under the
    // original's local message id, so a row without one cannot be edited.
    val target = dao.getMessageByEventId(targetEventId) ?: return
    if (!target.outbound) return
    val editLocalId = target.localMessageId ?: return
    // Unix seconds. The same value is both the wrap timestamp and the stored edit time.
    val now = System.currentTimeMillis() / 1000L

    if (!target.peerPubkeyHex.threadIdIsGroup()) {
        val recipient = peerSecret(target.peerPubkeyHex)
        val wrap =
            Nip17.wrapChat(
                skBytes = session.skBytes,
                peerSecret = recipient,
                text = editedText,
                createdAt = now,
                localMessageId = editLocalId,
                isEdit = true,
            ).wrap
        session.relays.publish(wrap)
    } else {
        // A missing group row or participant list aborts the edit before anything is sent or
        // stored.
        val stored = dao.getThread(target.peerPubkeyHex) ?: return
        val roster =
            (stored.participants ?: return).split(",")
                .filter { it.isNotEmpty() }
        val groupId = target.peerPubkeyHex.groupIdFromThreadId()
        // Used only if it is exactly 64 characters after lowercasing. Otherwise it is null.
        val flavor =
            context?.getSharedPreferences("hermes_channels", Context.MODE_PRIVATE)
                ?.getString(target.peerPubkeyHex, null)
                ?.lowercase()
                ?.takeIf { it.length == 64 }
        val wraps: List<Nip17Group.GroupWrap> =
            Nip17Group.wrapGroupChat(
                senderSk = session.skBytes,
                participantsHex = roster,
                text = editedText,
                nowSeconds = now,
                localMessageId = editLocalId,
                groupId = groupId,
                channelFlavorChatId = flavor,
                isEdit = true,
            )
        for (w in wraps) session.relays.publish(w.wrap)
    }

    // Stored only after every publish returns. If a publish throws, the local text stays unedited.
    dao.applyEdit(targetEventId, editedText, now)
}
