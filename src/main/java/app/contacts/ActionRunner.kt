/*
 * Runs one of five click actions, chosen by an integer kind that each public constructor fixes,
 * and keeps that constructor's arguments in five untyped slots. Each constructor uses the slots in
 * its own order, so invoke casts every slot back to the type that kind's constructor stored. Kinds
 * 0 to 2 launch repository work on the given scope, kind 3 opens a share chooser, and kind 4
 * clears a stored verification and resets four states.
 */
package app.contacts

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Folder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.verify.VerifyStore

/** Click handler shared by several screens; [kind] selects the branch, the other fields are that branch's inputs. */
class ActionRunner private constructor(
    val kind: Int,
    val receiver: Any?,
    val stateHolder: Any?,
    val payload: Any?,
    val subject: Any?,
    val target: Any?,
) : () -> Unit {

    /**
     * Kind 1 resets the pending state before the entry is loaded in the background.
     */
    constructor(context: Context, repository: AliasRepository, entryId: String, scope: CoroutineScope, pendingState: MutableState<*>) :
        this(1, scope, pendingState, repository, entryId, context)

    /**
     * Kind 3 shares the label when it is non-null and the fallback text otherwise.
     */
    constructor(context: Context, label: String?, fallback: String, title: String, menuState: MutableState<Boolean>) :
        this(3, fallback, menuState, title, label, context)

    /**
     * Kind 4 launches no coroutine, so all of its work happens inside invoke.
     */
    constructor(
        context: Context,
        checkpointState: MutableState<*>,
        progressState: MutableLongState,
        tileState: MutableState<*>,
        resultState: MutableState<*>
    ) : this(4, progressState, checkpointState, resultState, context, tileState)

    /**
     * Kind 0 clears the pending state, and closes the open folder if needed, before the removal
     * coroutine starts, so the UI changes without waiting for the repository.
     */
    constructor(folder: Folder, repository: AliasRepository, scope: CoroutineScope, openFolderState: MutableState<Long?>, pendingState: MutableState<*>) :
        this(0, scope, openFolderState, repository, folder, pendingState)

    /**
     * Kind 2 does not call onDone itself; it hands onDone to importEntry.
     */
    constructor(scope: CoroutineScope, context: Context, entryId: String, onDone: () -> Unit, repository: AliasRepository) :
        this(2, scope, entryId, repository, context, onDone)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The primary constructor is private, so each kind only ever holds the slot types its own
        // constructor stored, and the casts below match them.
        when (kind) {
            0 -> {
                val folder = subject as Folder
                val openFolder = stateHolder as MutableState<Long?>
                val folderId = folder.id
                // The open folder is cleared as well when it is the one being removed.
                val wasOpen = openFolder.value == folderId
                (target as MutableState<Any?>).value = null
                if (wasOpen) {
                    openFolder.value = null
                }
                val repository = payload as AliasRepository
                (receiver as CoroutineScope).launch { removeFolder(repository, folderId) }
            }

            1 -> {
                (stateHolder as MutableState<Any?>).value = null
                val repository = payload as AliasRepository
                val entryId = subject as String
                val context = target as Context
                (receiver as CoroutineScope).launch { loadEntry(repository, entryId, context) }
            }

            2 -> {
                val context = subject as Context
                val entryId = stateHolder as String
                val onDone = target as () -> Unit
                val repository = payload as AliasRepository
                (receiver as CoroutineScope).launch { importEntry(context, entryId, onDone, repository) }
            }

            3 -> {
                (stateHolder as MutableState<Boolean>).value = false
                val label = subject as String?
                val text = label ?: receiver as String
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                val title = payload as String
                // With title T, a null label and fallback F, the shared text is "T · F", and the
                // title also heads the chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "$title \u00b7 $text")
                (target as Context).startActivity(Intent.createChooser(shareIntent, title))
            }

            else -> {
                // The stored in-flight verification is cleared first, and then the checkpoint,
                // progress, tile and result states are reset to null or 0.
                VerifyStore.clearInFlight(subject as Context)
                (stateHolder as MutableState<Any?>).value = null
                (receiver as MutableLongState).longValue = 0L
                (target as MutableState<Any?>).value = null
                (payload as MutableState<Any?>).value = null
            }
        }
    }
}
