package app.contacts

import androidx.compose.runtime.MutableState
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Folder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Submit callback of the name dialog: closes the dialog, then stores the
 * entered name in the background.
 */
@Suppress("UNUSED_PARAMETER")
class InviteSubmitHandler(
    private val scope: CoroutineScope,
    private val dialog: MutableState<Folder?>,
    private val folder: Folder,
    private val repo: AliasRepository,
) : (String, Int, Int) -> Unit {
    override fun invoke(name: String, start: Int, end: Int) {
        // The dialog closes at once; the save runs afterwards without being awaited. The start and
        // end arguments are ignored.
        dialog.value = null
        scope.launch { repo.renameFolder(folder.id, name) }
    }
}
