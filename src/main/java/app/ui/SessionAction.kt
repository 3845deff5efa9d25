/*
 * Wraps three one-shot UI actions behind one no-argument function: copying a message's text to the
 * clipboard with a toast, deleting a message in a launched coroutine, and clearing stored
 * verification data. Each public constructor fixes a kind and packs its arguments into untyped
 * fields, and invoke casts them back according to that kind. Every branch sets stateHolder to
 * null.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.hermes.messaging.AliasRepository as InboxRepository
import app.hermes.messaging.Message as ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.R
import st.silentmode.hermes.verify.VerifyStore

/**
 * The slots mean different things for each kind. For kind 0, payload is the message, target the
 * clipboard and source the context. For kind 1, payload is the message, target the scope and
 * source the repository. For kind 2, payload is the counter, target the other state and source the
 * context. A constructor reordered without matching casts in invoke throws ClassCastException when
 * the action runs.
 */
class SessionAction private constructor(
    private val kind: Int,
    private val stateHolder: MutableState<Any?>,
    private val payload: Any,
    private val target: Any,
    private val source: Any
) : Function0<Unit> {

    constructor(clipboard: ClipboardManager, message: ChatMessage, context: Context, stateHolder: MutableState<Any?>) :
        this(0, stateHolder, message, clipboard, context)

    constructor(context: Context, stateHolder: MutableState<Any?>, otherState: MutableState<Any?>, counter: MutableLongState) :
        this(2, stateHolder, counter, otherState, context)

    /**
     * InboxRepository here is the import alias for app.hermes.messaging.AliasRepository.
     */
    constructor(scope: CoroutineScope, stateHolder: MutableState<Any?>, repository: InboxRepository, message: ChatMessage) :
        this(1, stateHolder, message, scope, repository)

    override fun invoke() {
        when (kind) {
            0 -> {
                val text: String? = (payload as ChatMessage).text

                val clipboard: ClipboardManager = target as ClipboardManager
                val label: String = "hermes"
                val newClip: ClipData = ClipData.newPlainText(label, text)
                clipboard.setPrimaryClip(newClip)
                Toast.makeText(source as Context, (source as Context).getString(R.string.copied), Toast.LENGTH_SHORT).show()


                stateHolder.value = null
            }

            1 -> {
                // The state is cleared before the launch, so the caller's state drops at once
                // while the delete runs later in the given scope.
                stateHolder.value = null
                (target as CoroutineScope).launch(
                    block = { DeleteMessageAction(
                        source as InboxRepository,
                        payload as ChatMessage
                    )() }
                )
            }

            else -> {
                // Besides clearing the stored verification data, this branch resets both states to
                // null and the counter to 0.
                VerifyStore.clear(source as Context)
                stateHolder.value = null
                (target as MutableState<Any?>).value = null
                (payload as MutableLongState).longValue = 0L
            }
        }
    }
}
