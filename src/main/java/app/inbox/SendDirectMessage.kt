package app.inbox

import android.util.Log
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.nostr.Nip17

/**
 * 1:1 send: wraps the message for the peer, stores it locally as "sending",
 * publishes the wrap, publishes a self-copy wrap and then records the
 * delivery status.
 */
suspend fun sendDirectMessage(
    repository: ContactsRepository,
    peerPubkeyHex: String,
    text: String,
    localMessageId: String,
) {
    val peer = repository.pubkeyBytes(peerPubkeyHex)
    // Whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000. The same value is
    // used for the wrap, the self-copy and the stored row.
    val nowSec = System.currentTimeMillis() / 1000
    val session = repository.session

    val pair = Nip17.wrapChat(
        sk = session.skBytes,
        recipientPubkeyBytes = peer,
        text = text,
        createdAt = nowSec,
        localMessageId = localMessageId,
    )

    // Optimistic insert — flips to "sent" once at least one relay accepts the wrap.
    repository.dao.appendAndTouchThread(
        MessageEntity(
            eventId = pair.wrap.id,
            peerPubkeyHex = peerPubkeyHex,
            fromMe = true,
            text = text,
            createdAt = nowSec,
            status = "sending",
            localMessageId = localMessageId,
            rumorPubkeyHex = session.pubkeyHex,
        )
    )

    // publish returns how many relays accepted the wrap. Zero leaves the row marked "failed" at
    // the end.
    val ok = session.relays.publish(pair.wrap)
    Log.d(
        "Hermes",
        "send 1:1 peer=${peerPubkeyHex.take(10)} mid=${localMessageId.take(6)} " +
            "wrap=${pair.wrap.id.take(10)} relays_accepted=$ok/${session.relays.connections.size}",
    )

    // Self-copy: best-effort; failure doesn't block the peer's delivery.
    runCatching {
        // Reuses nowSec and localMessageId so the self-copy carries the same timestamp and id as
        // the peer's copy.
        val selfWrap =
            Nip17.wrapChatSelfCopy(
                sk = session.skBytes,
                peerPubkeyHex = peerPubkeyHex,
                text = text,
                createdAt = nowSec,
                localMessageId = localMessageId,
            )
        session.relays.publish(selfWrap)
    }
    // Runs after the self-copy attempt, so a slow self-copy delays the status flip even though it
    // cannot change the result.
    repository.dao.updateMessageStatus(pair.wrap.id, if (ok > 0) "sent" else "failed")
}
