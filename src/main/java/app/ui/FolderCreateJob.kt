package app.ui

import app.hermes.messaging.AliasRepository

// Passes the values on to setThreadFolder; without a repository nothing happens.
class FolderCreateJob(private val repository: AliasRepository?,
                      private val folderName: String,
                      private val folderId: Long?,) {
    suspend fun run() {
        // A null repository makes run a silent no-op.
        if (repository != null) {
            // The name and the nullable id go through unchanged.
            repository.moveThread(folderName, folderId)
        }
    }
}
