package app.contacts

import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Folder

// Renames the folder only when the label changed; a blank label becomes "Untitled".
internal suspend fun renameFolderJob(
	label: String,
	folder: Folder,
	repository: AliasRepository?,
) {
	// Compared before trimming, so surrounding spaces alone still trigger a rename.
	if (label != folder.name) {
		// A null repository makes this a no-op.
		repository?.renameFolder(folder.id, label.trim().ifEmpty { "Untitled" })
	}
}
