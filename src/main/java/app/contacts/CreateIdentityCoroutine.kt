/*
 * Creates a new identity from a fresh mnemonic and signs in with it, reporting failures as
 * localized text in errorState.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.poll.support.PollScheduler
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.identity.SignInResult

suspend fun CreateIdentityCoroutine(context: Context, onSuccess: () -> Unit, errorState: MutableState<String>) {
    // A generation failure writes its message into errorState and returns before any sign-in
    // attempt; a null message becomes empty text.
    val mnemonic = try {
        IdentityManager.generateFreshMnemonic(context)
    } catch (cause: Throwable) {
        errorState.value = context.getString(R.string.identity_error_generate, cause.message ?: "")
        return
    }
    when (val result = IdentityManager.signInFromMnemonic(context, mnemonic)) {
        is SignInResult.Ok -> {
            // Session setup and polling are started before onSuccess, so the caller continues with
            // both in place.
            HermesSession.initializeFromKeystore(context)
            PollScheduler.schedulePolling(context)
            onSuccess()
        }
        is SignInResult.InvalidMnemonic -> {
            errorState.value = context.getString(R.string.identity_error_invalid)
        }
        is SignInResult.Failure -> {
            errorState.value = context.getString(R.string.identity_error_generate, result.cause.message ?: "")
        }
    }
}
