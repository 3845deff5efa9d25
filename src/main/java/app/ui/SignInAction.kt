/*
 * Registers an account on the IO dispatcher from the given handle, password and session key bytes,
 * then reacts to the result. Success saves a trimmed handle to shared preferences before calling
 * onSuccess, while AlreadyExists or NetworkError puts a localized message into webView. errorResId
 * is set to false in every case, including when registration throws.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.account.AlreadyExists
import app.account.CryptoUtils
import app.account.NetworkError
import app.account.RegisterAccount
import app.account.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession

class SignInAction(
    private val label: String,
    private val value: String,
    private val coroutineScope: HermesSession,
    private val clipboard: Context,
    private val onSuccess: () -> Unit,
    private val senderLabel: MutableState<String>,
    private val webView: MutableState<String?>,
    private val errorResId: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            var handle = label

            val random = CryptoUtils.RANDOM
            var password = value.toCharArray()
            var keyBytes = coroutineScope.skBytes
            var Random = withContext(Dispatchers.IO) {
                // Registration runs on Dispatchers.IO; invoke suspends until it returns, then
                // resumes in the caller's context for the state updates below.
                RegisterAccount(keyBytes, password, handle).invoke()
            }
            when (Random) {
                is Success -> {
                    // Remember the handle for the next sign-in
                    val lastHandle = senderLabel.value.trim()
                    val editor = clipboard.getSharedPreferences("hermes.settings", 0).edit()
                    // A blank value deletes the stored key, so an empty field clears any handle
                    // saved by an earlier sign-in.
                    if (lastHandle.isNotBlank()) {
                        editor.putString("last-signin-handle", lastHandle)
                    } else {
                        editor.remove("last-signin-handle")
                    }
                    editor.apply()
                    onSuccess()
                }
                is AlreadyExists -> webView.value = clipboard.getString(2131427372)
                is NetworkError -> webView.value = clipboard.getString(2131427486)
            }
        } finally {
            // Runs after every outcome, including an exception from RegisterAccount, so the flag
            // is false once invoke ends.
            errorResId.value = false
        }
    }
}
