/*
 * Packs three unrelated click handlers into one function object. Each constructor stores its
 * arguments in shared untyped fields and sets case, and invoke casts those fields back according
 * to case. The casts are unchecked, so a field may only be read under the case of the constructor
 * that filled it. Case 0 steps a two-entry password form, case 1 blocks a key in preferences and
 * in the repository, and the remaining case starts a session request in a coroutine.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contacts.blockContact
import app.contacts.runSessionRequest
import app.hermes.messaging.AliasRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession
import java.util.Locale

/**
 * Click action shared by three screens; [case] selects which one runs:
 * 0 = password create/confirm step, 1 = block a public key, other = session request.
 */
@Suppress("UNCHECKED_CAST")
class SessionActionRunner : () -> Unit {
    /**
     * Fixed by the constructor used: 0, 1 or 2. The invoke method treats any value other than 0
     * and 1 as the session request.
     */
    val case: Int
    val first: Any
    val npub: String
    val third: Any
    val extra: Any
    val second: MutableState<Any?>
    val target: Any

    constructor(
        context: Context,
        repository: AliasRepository,
        npub: String,
        scope: CoroutineScope,
        second: MutableState<Boolean>,
        onDone: () -> Unit,
    ) {
        case = 1
        first = context
        this.npub = npub
        third = scope
        extra = onDone
        this.second = second as MutableState<Any?>
        target = repository
    }

    constructor(
        scope: CoroutineScope,
        second: MutableState<Boolean>,
        error: MutableState<Any?>,
        session: HermesSession,
        npub: String,
        result: MutableState<Any?>,
    ) {
        case = 2
        first = scope
        this.second = second as MutableState<Any?>
        third = error
        target = session
        this.npub = npub
        extra = result
    }

    constructor(
        onConfirmed: (CharArray) -> Unit,
        mismatchMessage: String,
        second: MutableState<SessionStep>,
        input: MutableState<String>,
        firstEntry: MutableState<String>,
        error: MutableState<String?>,
    ) {
        case = 0
        first = onConfirmed
        // In this mode the npub field holds the mismatch message, not a key.
        npub = mismatchMessage
        this.second = second as MutableState<Any?>
        third = input
        extra = firstEntry
        target = error
    }

    override operator fun invoke() {
        when (case) {
            0 -> {
                val input = third as MutableState<String>
                val firstEntry = extra as MutableState<String>
                val error = target as MutableState<String?>
                when (second.value as SessionStep) {
                    // First entry: keep the typed text, clear the field and any earlier error,
                    // then move on to confirmation.
                    SessionStep.CREATE -> {
                        firstEntry.value = input.value
                        input.value = ""
                        error.value = null
                        second.value = SessionStep.CONFIRM
                    }

                    SessionStep.CONFIRM -> {
                        if (input.value == firstEntry.value) {
                            // The chars are copied before both states are cleared, so the callback
                            // still receives the typed password. Example: "abc" then "abc" calls
                            // onConfirmed with a, b, c. "abc" then "abd" shows the mismatch
                            // message and restarts at CREATE.
                            val chars = input.value.toCharArray()
                            firstEntry.value = ""
                            input.value = ""
                            (first as (CharArray) -> Unit).invoke(chars)
                        } else {
                            firstEntry.value = ""
                            input.value = ""
                            error.value = npub
                            second.value = SessionStep.CREATE
                        }
                    }
                }
            }

            1 -> {
                // The flag is set to false before any other work runs.
                second.value = false
                val context = first as Context
                // The stored set is copied into a new mutable set before adding, because Android
                // preferences must not have the returned set changed in place. The key is
                // lowercased with Locale.ROOT so it matches whatever the device locale is. For
                // example, "AB12" is stored as "ab12", and a key that is already present leaves
                // the set unchanged.
                context.getSharedPreferences("hermes-block", Context.MODE_PRIVATE)
                    .getStringSet("blocked-pubkeys-hex", emptySet<String>())!!
                    .toSet().toMutableSet().apply { add(npub.lowercase(Locale.ROOT)) }.let { updated ->
                        context.getSharedPreferences("hermes-block", Context.MODE_PRIVATE)
                            .edit()
                            .putStringSet("blocked-pubkeys-hex", updated)
                            .apply()
                    }
                // blockContact runs inside the launched coroutine, while onDone is called straight
                // away without waiting for it. The preference write above is also applied in the
                // background.
                val repository = target as AliasRepository
                (third as CoroutineScope).launch { blockContact(repository, npub) }
                (extra as () -> Unit).invoke()
            }

            else -> {
                // Sets second to true and clears the old error before launching, so the caller's
                // state changes at once. runSessionRequest then receives error, result and second
                // to update.
                second.value = true
                val error = third as MutableState<Any?>
                error.value = null
                val result = extra as MutableState<Any?>
                val session = target as HermesSession
                (first as CoroutineScope).launch {
                    runSessionRequest(
                        session,
                        npub,
                        error,
                        result,
                        second,
                    )
                }
            }
        }
    }
}
