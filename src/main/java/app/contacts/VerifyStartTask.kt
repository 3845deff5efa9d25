/*
 * Starts a verification round off the main thread and reports progress through shared Compose
 * states. busy holds a progress message while work runs, and statusText holds the final hint or
 * error. On success it stores the nonce, both persisted and in state, records the start time and
 * tries to open the bot's start link. Any thrown error becomes a user-facing reason and clears
 * busy.
 */
package app.contacts

import android.content.Context
import app.hermes.R
import app.ui.VerifyScreens
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.VerifyStore

class VerifyStartTask(
    val context: Context,
    val statusText: MutableState<String?>,
    val busy: MutableState<String?>,
    val session: HermesSession,
    val botName: MutableState<String>,
    val nonce: MutableState<String>,
    val lastStart: MutableLongState,
) {
    suspend fun run() {
        // The previous status is cleared first so an old error is not shown beside the new
        // progress text.
        statusText.value = null
        busy.value = context.getString(R.string.contacts_verify_started)
        try {
            val started =
                withContext(Dispatchers.IO) {
                    HermesVerify.start(
                        session.pubkeyHex,
                    )
                }
            // An empty bot name from the server keeps the previous value.
            botName.value = started.bot.ifEmpty { botName.value }
            // The nonce is persisted before the start link is opened.
            VerifyStore.saveInFlight(context, started.nonce)
            nonce.value = started.nonce
            lastStart.longValue = System.currentTimeMillis()
            val opened =
                VerifyScreens.openTelegramStartLink(
                    context,
                    started.bot,
                    started.nonce,
                    started.deepLink,
                )
            // If the link could not be opened, a hint naming the bot is shown and busy is cleared.
            // Otherwise busy switches to the waiting message and stays set.
            if (!opened) {
                statusText.value = context.getString(R.string.verify_bot_no_tg, started.bot)
                busy.value = null
            } else {
                busy.value = context.getString(R.string.verify_wait_message)
            }
        } catch (e: Throwable) {
            val message = e.message ?: ""
            // Matching ignores case, so a message such as "SSL handshake aborted" maps to the
            // network hint. Any other message is shown as it is, and an empty one becomes the
            // fixed fallback text.
            val reason =
                when {
                    message.contains("closed", true) ||
                        message.contains("timeout", true) ||
                        message.contains("handshake", true) ||
                        message.contains("Trust anchor", true) ||
                        message.contains("Certificate", true) ||
                        message.contains("Unable to resolve host", true)
                    -> context.getString(R.string.verify_network_hint)
                    else -> message.ifEmpty { "verify/start failed" }
                }
            statusText.value = reason
            busy.value = null
        }
    }
}
