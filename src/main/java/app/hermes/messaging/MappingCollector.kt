/*
 * Turns database flows into UI-facing flows. Message rows become Message values whose sender and
 * recipient are resolved from the local user's side, and thread heads become RecentCall summaries.
 * Each function maps over the DAO's Flow, so a fresh list is emitted whenever the query emits.
 */
package app.hermes.messaging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.inbox.db.InboxDao

// Maps stored message rows to [Message]s as seen from the local user.
private fun AliasRepository.mapToMessages(rows: Flow<List<MessageEntity>>): Flow<List<Message>> =
    rows.map { list ->
        list.map { e ->
            val fromHex =
                e.senderPubkeyHex ?: if (e.outbound) session.pubkeyHex else e.peerPubkeyHex
            // The stored sender wins when present; otherwise an outbound row is from the local
            // user and an inbound row is from the peer. The recipient is the peer for outbound
            // rows and the local user for inbound ones. For example, an inbound row with no sender
            // and peer P maps to P sending to the local user.
            val toHex =
                if (e.outbound) e.peerPubkeyHex else session.pubkeyHex
            Message(
                id = e.eventId,
                fromPubkeyHex = fromHex,
                toPubkeyHex = toHex,
                text = e.text,
                createdAt = e.createdAt,
                outbound = e.outbound,
                status = e.status,
                editedAt = e.editedAt,
            )
        }
    }

/**
 * Messages of one peer's thread, re-emitted on every change of that query.
 */
fun AliasRepository.messagesForPeer(peerPubkeyHex: String): Flow<List<Message>> =
    mapToMessages(dao.observeMessages(peerPubkeyHex))

/** Messages exchanged with any of [peerPubkeyHexes]. */
fun AliasRepository.messagesForPeers(peerPubkeyHexes: Set<String>): Flow<List<Message>> =
    mapToMessages(dao.messagesForPeers(peerPubkeyHexes))

/**
 * Copies the thread head's last-message fields one to one into a RecentCall; no filtering happens
 * here.
 */
private fun AliasRepository.toRecentCall(t: InboxDao.ThreadHead): RecentCall  =
    RecentCall(
        eventId = t.lastEventId,
        peerPubkeyHex = t.peerPubkeyHex,
        text = t.lastText,
        outbound = t.lastOutbound,
        createdAt = t.lastTimestamp,
    )

/** All thread rows mapped to [RecentCall]s. */
fun AliasRepository.recentCalls(): Flow<List<RecentCall>> =
    dao.threads().map { list -> list.map { toRecentCall(it) } }

/** Outgoing thread rows mapped to [RecentCall]s. */
fun AliasRepository.recentCallsOutgoing(): Flow<List<RecentCall>> =
    dao.threadsOutgoing().map { list ->
        list.map { toRecentCall(it) }
    }

/** Incoming thread rows mapped to [RecentCall]s. */
fun AliasRepository.recentCallsIncoming(): Flow<List<RecentCall>> =
    dao.threadsIncoming().map { list ->
        list.map { toRecentCall(it) }
    }
