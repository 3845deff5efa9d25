/*
 * Starts an alias submission when invoked. caseId 0 launches submitAlias and any other value
 * launches submitAliasAgain, both with the repository, server name and current text.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import app.hermes.messaging.AliasRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitAction(
    val caseId: Int,
    val repository: AliasRepository,
    val serverName: String,
    val signAndPublish: CoroutineScope,
    val textState: MutableState<String>,
    val loadingState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        when (caseId) {
            0 -> {
                // The text is read before launch, so the coroutine submits the value present at
                // the call even if textState changes later. loadingState is set to false before
                // the work starts.
                val email = this.textState.value
                this.loadingState.value = false
                this.signAndPublish.launch { submitAlias(repository, serverName, email) }
            }

            else -> {
                val email = this.textState.value
                this.loadingState.value = false
                this.signAndPublish.launch {
                    submitAliasAgain(
                        repository = repository,
                        serverName = serverName,
                        email = email
                    )
                }
            }
        }
    }
}
