/*
 * Renames a folder through the repository DAO, trimming the name and using "Untitled" for blank
 * names; it does nothing when the repository is null.
 */
package app.contacts

import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Folder

suspend fun renameFolder(repository: AliasRepository?, folder: Folder, newName: String) {
    repository?.let { repository ->
        val name = newName.trim().ifEmpty() { "Untitled" }
        repository.dao.renameFolder(folder.id, name)
    }
}
