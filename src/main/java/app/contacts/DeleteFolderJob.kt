package app.contacts

import app.hermes.messaging.AliasRepository

//	Deletes the folder; its threads are kept.
internal suspend fun deleteFolderJob(repository: AliasRepository?, folderId: Long) {
	// Threads are released, not deleted; a null repository does nothing.
	repository?.deleteFolder(folderId)
}
