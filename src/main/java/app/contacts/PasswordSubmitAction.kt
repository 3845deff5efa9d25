/*
 * Validates the typed password pair and, if it passes, starts the login coroutine. Invoking the
 * action stops at the first failed check and writes a localized message into passwordError.
 * Otherwise it clears that error, raises busy and launches LoginFlow in the given scope, passing
 * the captured values and the result states.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

/**
 * Checks that the password has at least 8 characters and matches the
 * confirmation, showing an error otherwise, then launches [LoginFlow].
 * Does nothing if there is no pubkey or no session.
 */
internal class PasswordSubmitAction(
    private val pubkeyHex: String?,
    private val session: HermesSession?,
    private val context: Context,
    private val scope: CoroutineScope,
    private val password: MutableState<String>,
    private val passwordError: MutableState<String?>,
    private val confirm: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val label: String,
    private val success: IdentityFormType,
    private val onSetupDone: () -> Unit,
    private val context_: MutableState<String?>,
    private val loginError: MutableState<Boolean>,
) {
    operator fun invoke() {
        // Both null checks return before any state is written, so a missing pubkey or session
        // leaves earlier errors and the busy flag unchanged.
        val pubkey = pubkeyHex ?: return
        val sessionRef = session ?: return
        val pw = password.value
        // The length is counted in UTF-16 chars: "abcdefg" (7) is rejected here, while "abcdefgh"
        // (8) goes on to the match check.
        if (pw.length < 8) {
            passwordError.value = context.getString(R.string.password_too_short)
            return
        }
        // A null confirmation never equals a String, so it is reported as a mismatch.
        if (pw != confirm.value) {
            passwordError.value = context.getString(R.string.profile_password_mismatch)
            return
        }
        // The error is cleared and busy is raised before the launch, so the form shows the attempt
        // at once. busy is handed to LoginFlow, and nothing in this method resets it.
        passwordError.value = null
        busy.value = true
        // pw, pubkey and sessionRef are captured before the launch, so later edits to the password
        // field do not change what LoginFlow tries.
        scope.launch {
            LoginFlow(
                pubkeyHex = pubkey,
                attemptPassword = pw,
                currentSession = sessionRef,
                context = context,
                label = label,
                success = success,
                onSetupDone = onSetupDone,
                context_ = context_,
                loginError = loginError,
                passwordError = passwordError,
                busy = busy,
            )
        }
    }
}
