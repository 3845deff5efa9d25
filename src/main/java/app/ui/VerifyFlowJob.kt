/*
 * Runs the start of a verification and reports progress through the Compose states it is given. It
 * clears the error, shows a loading status and fetches a start result on the IO dispatcher. It
 * then records the bot, nonce and current time, saves the nonce as in flight and tries to open the
 * bot link. A failed open or any error other than cancellation ends with an error message and a
 * cleared status.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.VerifyStore

/**
 * Starts a verification: requests a nonce for this identity, stores it as in flight
 * and opens the bot link.
 */
internal class VerifyFlowJob(
    private val context: Context,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val statusState: androidx.compose.runtime.MutableState<String?>,
    private val session: HermesSession,
    private val botState: androidx.compose.runtime.MutableState<String?>,
    private val nonceState: androidx.compose.runtime.MutableState<String?>,
    private val nowMillisState: androidx.compose.runtime.MutableLongState
) {
    suspend fun run() {
        errorState.value = null
        statusState.value = context.getString(R.string.verify_loading_start)
        try {
            val start = withContext(Dispatchers.IO) {
                StartVerifyJob(session).run()
            }
            // An empty bot in the start result keeps the value already in botState, which may
            // itself be null.
            val resolvedBot = start.bot.ifEmpty { botState.value }
            botState.value = resolvedBot
            VerifyStore.saveInFlight(context, start.nonce)
            nonceState.value = start.nonce
            nowMillisState.longValue = System.currentTimeMillis()
            // The resolved bot is passed, so an empty start.bot uses the fallback from botState.
            val opened = VerifyScreens.openTelegramStartLink(context, resolvedBot.orEmpty(), start.nonce, start.deepLink)
            if (!opened) {
                errorState.value = context.getString(R.string.verify_open_failed, resolvedBot.orEmpty())
                statusState.value = null
                return
            }
            statusState.value = context.getString(R.string.verify_opening_telegram)
        } catch (t: Throwable) {
            // Cancellation is rethrown so the coroutine stops instead of showing an error.
            if (t is CancellationException) throw t
            val raw = t.message.orEmpty()
            // A message containing any of these fragments, ignoring case, gets the generic
            // transient-error string; for example "Read timeout" matches "timeout". Other messages
            // are shown raw, or as a fixed text when empty.
            val isTransient = listOf(
                "closed", "timeout", "handshake", "Trust anchor",
                "Certificate", "Unable to resolve host"
            ).any { raw.contains(it, ignoreCase = true) }
            val msg = if (isTransient) context.getString(R.string.verify_transient_error)
                      else raw.ifEmpty { "verify/start failed" }
            errorState.value = msg
            statusState.value = null
        }
    }
}
