/*
 * Action 0 removes the contact and any other value blocks it; the repository call runs in a
 * launched coroutine and is skipped when repo is null.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import app.hermes.messaging.AliasRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Closes the dialog, starts the chosen action for [peer] in [scope], then calls [onDone]. */
class LaunchActionCallback(
    private val action: Int,
    private val repo: AliasRepository?,
    private val peer: String,
    private val scope: CoroutineScope,
    private val dialogShown: MutableState<Boolean>,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        dialogShown.value = false
        when (action) {
            0 -> scope.launch { repo?.removeContact(peer) }
            else -> scope.launch { repo?.block(peer) }
        }
        // Called straight after launch, so the removal or block may not have finished yet.
        onDone()
    }
}
