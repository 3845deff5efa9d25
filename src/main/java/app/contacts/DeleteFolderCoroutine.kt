/*
 * Suspending callback that deletes the stored folder id through the repository, or does nothing
 * when the repository is null.
 */
package app.contacts

import app.hermes.messaging.AliasRepository
import kotlinx.coroutines.CoroutineScope

class DeleteFolderCoroutine(
    private val repository: AliasRepository?,
    private val folderId: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repo = repository ?: return
        repo.deleteFolder(folderId)
    }
}
