/*
 * Starts bot verification with a fresh key. It generates 32 random bytes, stores them in
 * nostrPubkey, and derives the public hex through Secp. HermesVerify.start runs on the IO
 * dispatcher. On success, the nonce, deep link and bot are saved, a hint is set, and the Telegram
 * start link is opened. On failure, the error message is set.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.hermes.R
import app.ui.VerifyScreens
import java.security.SecureRandom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.verify.HermesVerify

suspend fun startVerification(
    nostrPubkey: MutableState<ByteArray?>,
    verifyWaiting: MutableState<Boolean>,
    context: Context,
    userId: String,
    verifyNonce: MutableState<Triple<String, String, String>?>,
    hint: MutableState<String?>,
    error: MutableState<String?>,
) {
    // The new bytes replace nostrPubkey before the network call, so they stay in state even if
    // start fails.
    val newNsec = ByteArray(32)
    SecureRandom().nextBytes(newNsec)
    nostrPubkey.value = newNsec
    val nostrPubkeyHex = Secp.pubkeyHex(newNsec)
    // verifyWaiting is cleared before either outcome is handled. On failure other than
    // cancellation, the exception message, or "network error" if it has none, fills the error string.
    runCatching { withContext(Dispatchers.IO) { HermesVerify.start(nostrPubkeyHex) } }
        .also { verifyWaiting.value = false }
        .onSuccess { result ->
            verifyNonce.value = Triple(result.nonce, result.deepLink, result.bot)
            // The hint string is formatted with userId.
            hint.value = context.getString(R.string.invites_verify_hint, userId)
            // Opened only after verifyNonce and hint are set, using the same bot, nonce and deep
            // link.
            VerifyScreens.openTelegramStartLink(context, result.bot, result.nonce, result.deepLink)
        }
        .onFailure { e ->
            if (e is CancellationException) throw e
            error.value = context.getString(R.string.invites_verify_error, e.message ?: "network error")
        }
}
