package app.inbox

import st.silentmode.hermes.inbox.db.ThreadEntity

/**
 * Ensure there is a [ThreadEntity] row for [threadId], creating an empty
 * one if none exists.
 */
internal suspend fun InboxRepository.ensureThread(threadId: String) {
    if (dao.getThread(threadId) == null) {
        // Placeholder row with time zero and empty preview, so existing threads are never
        // overwritten.
        dao.upsertThread(ThreadEntity(threadId, 0L, ""))
    }
}
