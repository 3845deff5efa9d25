/*
 * Polls a phone-number verification until it is verified, rejected, ten minutes old, or its scope
 * is cancelled, and mirrors progress into the Compose state holders it was given. The caller sets
 * phoneState, and optionally startedAtState, before calling run. Each round runs
 * VerifyPollCoroutine on the IO dispatcher and waits three seconds after a pending answer or a
 * thrown error.
 */
package app.contacts

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.profile.PhoneVisibility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.StatusResult
import st.silentmode.hermes.verify.VerifyStore

class VerificationPoller2(
    private val session: HermesSession?,
    private val context: Context,
    private val onSuccess: (() -> Unit)?,
    private val phoneState: MutableState<String?>,
    private val busyState: MutableState<Boolean>,
    private val attemptCount: MutableState<Int>,
    private val startedAtState: MutableLongState,
    private val statusMessage: MutableState<String?>,
    private val verifiedState: MutableState<Any?>,
    private val errorState: MutableState<String?>,
) {
    suspend fun run(scope: CoroutineScope) {
        val phone = phoneState.value ?: return
        val activeSession = session ?: return
        // A call made while another run holds busyState returns at once, and the finally block
        // clears the flag however the loop ends.
        if (busyState.value) return

        busyState.value = true
        try {
            attemptCount.value = 0
            while (scope.isActive) {
                // The ten-minute window (600,000 ms) counts from startedAtState only when it is
                // positive, otherwise from now. For example, a start at 1,000 ms times out once
                // the clock passes 601,000 ms.
                val started = if (startedAtState.longValue > 0L) startedAtState.longValue else System.currentTimeMillis()
                if (System.currentTimeMillis() - started > 10 * 60 * 1000L) {
                    statusMessage.value = context.getString(R.string.contacts_verify_timeout)
                    // A timeout keeps phoneState and startedAtState as they are.
                    return
                }

                attemptCount.value += 1
                statusMessage.value = context.getString(R.string.contacts_verify_status_polling, attemptCount.value)
                val status = try {
                    withContext(Dispatchers.IO, VerifyPollCoroutine(phone, activeSession))
                } catch (_: Throwable) {
                    delay(3_000L)
                    continue
                }

                when (status) {
                    is StatusResult.Verified -> {
                        VerifyStore.saveVerified(context, status.phone, status.attestation)
                        verifiedState.value = VerifyStore.loadVerified(context)
                        phoneState.value = null
                        startedAtState.longValue = 0L
                        statusMessage.value = null
                        errorState.value = null

                        // A missing setting means EVERYONE, and valueOf throws for a stored string
                        // that names no PhoneVisibility constant.
                        val visibility = context
                            .getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
                            .getString("privacy-phone-visibility", PhoneVisibility.EVERYONE.name)
                            .let { raw -> PhoneVisibility.valueOf(raw ?: PhoneVisibility.EVERYONE.name) }
                        if (visibility == PhoneVisibility.EVERYONE) {
                            val attestationTag = status.attestation.toAttTag()
                            // Runs on the session's scope, so run returns without waiting and
                            // cancelling the polling scope does not stop it.
                            activeSession.scope.launch(
                                block = PublishPhoneJob(activeSession, status.phone, attestationTag),
                            )
                        }
                        Toast.makeText(context, context.getString(R.string.contacts_verify_success), Toast.LENGTH_SHORT).show()
                        onSuccess?.invoke()
                        return
                    }

                    is StatusResult.Failure -> {
                        errorState.value = status.message
                        statusMessage.value = null
                        // A failure clears the in-flight record, the phone and the start time, so
                        // a later run needs phoneState set again.
                        VerifyStore.clearInFlight(context)
                        phoneState.value = null
                        startedAtState.longValue = 0L
                        return
                    }

                    StatusResult.Pending -> delay(3_000L)
                }
            }
        } finally {
            busyState.value = false
        }
    }
}
