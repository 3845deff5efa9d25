/*
 * Signs in by registering the account off the main thread with the session secret key, the key
 * text and the handle. Registered leads to the success path. Conflict, NetworkErrorResult and
 * AttestationStale each set an error string. On success, the trimmed handle is saved or cleared in
 * settings, a directory entry may be published, and then onLoggedIn runs. The finally block clears
 * isLoading whether registration succeeds, fails or throws.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.directory.VerifyCrypto
import app.directory.publishDirectoryEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession

/** Вход: регистрация по ключу; при успехе запоминает ник и, если разрешено,
 *  публикует запись в каталоге. isLoading сбрасывается в finally. */
suspend fun loginFlow(
    handle: String,
    keyText: String,
    session: HermesSession,
    context: Context,
    nostrKey: String?,
    identityFormType: IdentityFormType,
    onLoggedIn: () -> Unit,
    handleState: MutableState<String>,
    shareUsernameState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    isLoadingState: MutableState<Boolean>,
) {
    try {
        when (val registered = withContext(Dispatchers.IO) {
            VerifyCrypto.registerAccount(
                session.skBytes, keyText.toCharArray(), handle,
            )
        }) {
            is app.directory.Registered -> {
                // The stored value comes from handleState, not from the handle argument passed to
                // registerAccount.
                val slug = handleState.value.trim()
                val settings = context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
                settings.edit().apply {
                    // A blank slug removes the saved key instead of storing an empty string.
                    if (slug.isNotBlank()) putString("last-signin-handle", slug)
                    else remove("last-signin-handle")
                }.apply()

                // Publishing needs all three conditions: username form type, the share toggle on,
                // and a non-null nostrKey.
                if (identityFormType == IdentityFormType.USERNAME &&
                    shareUsernameState.value && nostrKey != null
                ) {
                    // Any failure from publishing is discarded, so login still completes and
                    // onLoggedIn is called.
                    runCatching {
                        withContext(Dispatchers.IO) {
                            publishDirectoryEntry(
                                nostrKey, session.pubkeyHex, handle,
                                keyText.toCharArray(), null,
                            )
                        }
                    }
                }
                onLoggedIn()
            }
            is app.directory.Conflict ->
                errorState.value = context.getString(app.hermes.R.string.nostr_error_wrong_key)
            is app.directory.NetworkErrorResult ->
                errorState.value = context.getString(app.hermes.R.string.nostr_error_network)
            is app.directory.AttestationStale ->
                errorState.value = context.getString(app.hermes.R.string.nostr_error_network)
        }
    } finally {
        isLoadingState.value = false
    }
}
