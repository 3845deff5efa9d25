/*
 * Serves as a click handler that checks a new password and, if it passes, launches the sign-in
 * work. It reads the password and its confirmation from shared Compose state and writes any
 * validation message to errorState. Before handing off, it sets busyState. SignInAction then runs
 * on the given scope and receives the handle, password, session, success callback and the pending,
 * error and busy states.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

/** Validates the new password and its confirmation, then starts the change in the background. */
internal class PasswordChangeAction(
    private val accountHandle: String?,
    private val session: HermesSession?,
    private val context: Context,
    private val scope: CoroutineScope,
    private val passwordState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val confirmState: MutableState<String>,
    private val busyState: MutableState<Boolean?>,
    private val onSuccess: () -> Unit,
    private val pendingState: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        val handle = accountHandle
        // If there is no account handle or no session, the call does nothing: no error is shown
        // and the busy state is left untouched.
        if (handle != null) {
            val current = session
            if (current != null) {
                val value = passwordState.value
                val length = value.length
                // Eight characters is the minimum, so a 7-character password sets the
                // short-password error and stops. The mismatch check runs only after the length
                // check passes.
                if (length < 8) {
                    errorState.value = context.getString(R.string.signin_error_password_short)
                } else if (value != confirmState.value) {
                    errorState.value = context.getString(R.string.signin_error_password_mismatch)
                } else {
                    // The stale error is cleared and busy is set before launch, so both are
                    // already updated when the coroutine starts.
                    errorState.value = null
                    busyState.value = true
                    scope.launch(
                        block = SignInAction(handle, value, current, context, onSuccess, pendingState, errorState, busyState),
                    )
                }
            }
        }
    }
}
