/*
 * Maps each list of Room entities emitted upstream into domain objects and forwards it to a
 * downstream collector. The mode fixed at construction picks the mapping. Mode 0 builds
 * ChatMessages using the repository's session key; any other mode turns threads into summaries
 * through the repository. The casts are unchecked, so the mode must match the element type.
 */
package app.inbox

import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.inbox.db.ThreadEntity

/**
 * Room-Entity → domain mapping for the read-paths. Mode 0 maps a message
 * list to [ChatMessage]s; any other mode maps a thread list to [Thread]s.
 */
internal class EntityFlowMapper<T>(
    private val downstream: FlowCollector<T>,
    private val repository: InboxRepository,
    private val mode: Int,
) : FlowCollector<List<*>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<*>) {
        when (mode) {
            0 -> downstream.emit(
                (value as List<MessageEntity>).map { entity ->
                    val session = this@EntityFlowMapper.repository.session
                    // With no sender key, outbound rows are attributed to the local session key
                    // and inbound rows to the peer.
                    val author = entity.senderPubkeyHex
                        ?: if (entity.outbound) session.pubkeyHex else entity.peerPubkeyHex
                    // The recipient mirrors this: the peer for outbound rows, the local session
                    // key for inbound rows.
                    ChatMessage(
                        eventId = entity.eventId,
                        author = author,
                        recipient = if (entity.outbound) entity.peerPubkeyHex else session.pubkeyHex,
                        text = entity.text,
                        createdAt = entity.createdAt,
                        outbound = entity.outbound,
                        status = entity.status,
                        editedAt = entity.editedAt,
                    )
                } as T,
            )
            else -> downstream.emit(
                (value as List<ThreadEntity>).map { this@EntityFlowMapper.repository.toSummary(it) } as T,
            )
        }
    }
}
