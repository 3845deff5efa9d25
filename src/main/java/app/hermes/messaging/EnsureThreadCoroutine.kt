/*
 * Inserts a placeholder thread row with a zero timestamp and an empty preview only when none
 * exists, so an existing thread row is never overwritten.
 */
package app.hermes.messaging

import st.silentmode.hermes.inbox.db.ThreadEntity

/** Ensures a `threads` row exists for [contactPubkey]. */
suspend fun AliasRepository.ensureThread(contactPubkey: String) {
    if (dao.getThread(contactPubkey) == null) {
        dao.upsertThread(
            ThreadEntity(
                peerPubkeyHex = contactPubkey,
                lastMessageAt = 0L,
                lastPreview = "",
            ),
        )
    }
}
