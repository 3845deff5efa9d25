package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.directory.Conflict
import app.directory.FetchIdentity
import app.directory.RateLimited
import app.directory.RegisterAccount
import app.directory.Registered
import app.directory.Success
import app.directory.Unauthorized
import app.directory.VerifyError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.poll.support.PollScheduler
import kotlinx.coroutines.withContext
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.identity.KeystoreVault
import st.silentmode.hermes.inbox.db.InboxDatabase
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.nostr.Secp

/**
 * Handles both first-time identity creation and recovery.
 *
 * A new key is registered unless recovery applies; when registration reports
 * that the account already exists, the existing key is recovered instead.
 */
class CreateIdentityAction(
    private val context: Context,
    private val account: String,
    private val password: String,
    private val isNewAccount: Boolean,
    private val onAccountCreated: () -> Unit,
    private val accountTaken: MutableState<Boolean?>,
    private val existingDisplayName: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            try {
                // Recovery applies only when isNewAccount is false and
                // accountTaken holds a value (true or false). Every other combination
                // registers a new key first.
                val isRecovery = !isNewAccount && accountTaken.value != null

                if (!isRecovery) {
                    // This key is zeroed on both non-success branches below before control leaves
                    // this block.
                    val rawSk = Secp.randomSk()

                    // toCharArray creates a new array on each call, so the registration and
                    // fetchSecretKey calls below never share one buffer.
                    when (withContext(Dispatchers.IO) { RegisterAccount(rawSk, password.toCharArray(), account)() }) {
                        Registered -> {
                            // The key must be sealed before initializeFromKeystore, which loads
                            // the session from the keystore. Polling is scheduled only once a
                            // session exists.
                            IdentityManager.sealRawSk(context, rawSk)
                            saveDisplayName(context, existingDisplayName.value)
                            HermesSession.initializeFromKeystore(context)
                            PollScheduler.schedulePolling(context)
                            onAccountCreated()
                            // A successful registration skips the fetchSecretKey step.
                            return@launch
                        }
                        Conflict -> {
                            // The account already exists: fall through and recover its key.
                            rawSk.fill(0)
                        }
                        else -> {
                            rawSk.fill(0)
                            errorMessage.value = context.getString(R.string.error_backend)
                            return@launch
                        }
                    }
                }

                // This is reached either when recovery applies or after an AccountConflict.
                when (val result = withContext(Dispatchers.IO) { FetchIdentity(account, password.toCharArray())() }) {
                    is Success -> {
                        IdentityManager.sealRawSk(context, result.sk)
                        saveDisplayName(context, existingDisplayName.value)
                        HermesSession.initializeFromKeystore(context)
                        PollScheduler.schedulePolling(context)
                        onAccountCreated()
                    }
                    is VerifyError -> {
                        errorMessage.value = context.getString(R.string.error_protocol)
                    }
                    is RateLimited -> {
                        // Wait time rounded up to whole minutes.
                        val minutes = ((result.retryAfterMs + 59_999) / 60_000).toInt()
                        errorMessage.value = context.getString(R.string.error_rate_limited, minutes)
                    }
                    Unauthorized -> {
                        errorMessage.value = context.getString(R.string.error_wrong_password)
                    }
                    else -> {
                        errorMessage.value = context.getString(R.string.error_backend)
                    }
                }
            } finally {
                // Runs on success, on every error branch, on the early returns and on exceptions,
                // so the loading flag is always cleared.
                isLoading.value = false
            }
        }
    }
}

/**
 * Stores [name] as our profile's display name in the inbox database, whose own profile the session's
 * profile sync republishes once it starts. A blank name leaves the profile as it is.
 */
private suspend fun saveDisplayName(context: Context, name: String) {
    if (name.isBlank()) return
    val sk = KeystoreVault.unsealSk(context) ?: return
    val pubkey = Secp.pubkeyHex(sk).also { sk.fill(0) }
    InboxDatabase.get(context).inboxDao()
        .upsertProfile(ProfileEntity(pubkey, displayName = name.trim(), createdAt = 0, fetchedAt = System.currentTimeMillis()))
}
