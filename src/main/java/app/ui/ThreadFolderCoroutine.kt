/*
 * Looks up the folder id for threadId, saves it under threadKey through the dao, then copies it
 * into folderState; with no store it does nothing.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.inbox.InboxRepository

class ThreadFolderCoroutine(
    private val threadStore: InboxRepository?,
    private val threadId: String,
    private val threadKey: String,
    private val folderState: MutableState<Long?>
) {
    suspend fun run() {
        if (threadStore == null) return
        val folderId = threadStore.folderIdFor(threadId)
        threadStore.dao.setThreadFolder(threadKey, folderId)
        folderState.value = folderId
    }
}
