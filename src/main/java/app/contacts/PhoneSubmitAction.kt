package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.normalisePhone

/**
 * "Send" button on the phone-number row. Normalises the typed number to
 * E.164, writes the canonical form back into the field, marks the screen
 * busy and hands off to [StartVerification].
 */
internal class PhoneSubmitAction(
    private val scope: CoroutineScope,
    private val phoneError: MutableState<String?>,
    private val verifiedPhone: MutableState<String?>,
    private val phoneInput: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val keyBytes: MutableState<ByteArray?>,
    private val context: Context,
    private val pending: MutableState<h4.n_2<*, *, *>?>,
) {
    operator fun invoke() {
        // Clears the previous error and verified number first, so a rejected attempt never leaves
        // an old number marked verified.
        phoneError.value = null
        verifiedPhone.value = null
        // Any exception from normalisePhone counts as invalid input.
        val canonical = runCatching { normalisePhone(phoneInput.value) }.getOrNull()
        if (canonical == null) {
            phoneError.value = "Please type the number in international E.164 form (e.g. +15551234567)."
            return
        }
        // The field is rewritten only after normalising succeeds; invalid input stays as typed.
        phoneInput.value = canonical // reflect the canonical form back into the field
        // Busy is set before launching, and this class never clears it.
        busy.value = true
        scope.launch {
            StartVerification(keyBytes, busy, context, canonical, pending, verifiedPhone, phoneError)
        }
    }
}

/**
 * Launches [SessionTask] for the given session in [scope].
 */
internal class SessionTaskAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val session: HermesSession,
    private val thirdState: MutableState<*>,
    private val fourthState: MutableState<*>,
    private val indexState: q0.a0_2,
) {
    operator fun invoke() {
        // Each call launches a new coroutine, so repeated taps start separate tasks.
        scope.launch {
            SessionTask(context, firstState, secondState, session, thirdState, fourthState, indexState)
        }
    }
}
