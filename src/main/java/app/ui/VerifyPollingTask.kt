/*
 * Polls the verification backend for one phone number until it is verified, the backend reports
 * failure, or ten minutes pass since the stored attempt time, mirroring progress into Compose
 * state shared with the UI. The run block marks inProgressState, counts attempts, and calls
 * HermesVerify.poll on the IO dispatcher every three seconds. A verified result is saved through
 * VerifyStore, clears the phone and status, may publish a phone claim in the session's scope,
 * shows a toast and calls onVerified. A failure records its message and clears the in-flight
 * record.
 */
package app.ui

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import app.privacy.PhoneVisibility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.StatusResult
import st.silentmode.hermes.verify.VerifiedPhone
import st.silentmode.hermes.verify.VerifyStore

class VerifyPollingTask(
    private val session: HermesSession?,
    private val context: Context,
    private val onVerified: (() -> Unit)?,
    private val phoneState: MutableState<String?>,
    private val inProgressState: MutableState<Boolean>,
    private val attemptsState: MutableState<Int>,
    private val lastAttemptClock: MutableLongState,
    private val statusState: MutableState<String?>,
    private val verifiedState: MutableState<VerifiedPhone?>,
    private val errorState: MutableState<String?>,
) {
    /**
     * A getter, so each read returns a fresh lambda that reads the states when it runs.
     */
    val run: suspend CoroutineScope.() -> Unit
        get() = run@{
        // With no phone or no session the block returns before touching inProgressState or the
        // attempt counter.
        val p = phoneState.value ?: return@run
        val s = session ?: return@run
        // A second run while one is in progress waits for it to finish, so only one polling loop
        // writes the shared states at a time.
        while (inProgressState.value) snapshotFlow { inProgressState.value }.first { !it }
        inProgressState.value = true
        attemptsState.value = 0
        try {
            while (isActive) {
                // When lastAttemptClock is 0, the anchor is the current time, so the elapsed time
                // is about zero and the limit cannot trigger; only a stored positive timestamp
                // makes the timeout count.
                val anchor = if (lastAttemptClock.longValue > 0) lastAttemptClock.longValue else System.currentTimeMillis()
                // Give up after ten minutes.
                if (System.currentTimeMillis() - anchor > 600_000L) {
                    statusState.value = context.getString(R.string.signup_status_timed_out_restart)
                    break
                }
                attemptsState.value += 1
                statusState.value = context.getString(R.string.signup_status_checking_backend, attemptsState.value)
                // Any error from the poll is retried after 3 s without setting errorState, and the
                // attempt counter still rises on the next pass. If the coroutine was cancelled,
                // delay throws the cancellation, so the loop ends.
                val r = try { withContext(Dispatchers.IO) { HermesVerify.poll(p, s.pubkeyHex) } } catch (e: Throwable) {
                    delay(3_000L)
                    continue
                }
                when (r) {
                    is StatusResult.Verified -> {
                        // Saved and then read back, so verifiedState holds what the store returns
                        // rather than the raw result.
                        VerifyStore.saveVerified(context, r.phone, r.attestation)
                        verifiedState.value = VerifyStore.loadVerified(context)
                        phoneState.value = null
                        lastAttemptClock.longValue = 0L
                        statusState.value = null
                        errorState.value = null
                        // Publish the phone claim only when phone visibility is EVERYONE.
                        val vis = PhoneVisibility.valueOf(context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("privacy-phone-visibility", PhoneVisibility.EVERYONE.name) ?: PhoneVisibility.EVERYONE.name)
                        // The visibility read just above defaults to EVERYONE when the key is
                        // missing. A stored name that is not a PhoneVisibility constant makes
                        // valueOf throw.
                        if (vis == PhoneVisibility.EVERYONE) {
                            val vPhone = r.phone
                            val vAtt = r.attestation.toAttTag()
                            // Launched in the session's scope with the values copied into locals,
                            // so publishing continues after this polling coroutine returns.
                            s.scope.launch { PhoneClaimPublisher(s, vPhone, vAtt).publish() }
                        }
                        Toast.makeText(context, context.getString(R.string.signup_toast_verified), Toast.LENGTH_SHORT).show()
                        onVerified?.invoke()
                        // Returning still runs the finally block, which clears inProgressState.
                        return@run
                    }
                    is StatusResult.Failure -> {
                        // The failure message stays in errorState, while the phone, clock and
                        // in-flight record are cleared so a new attempt starts fresh.
                        errorState.value = r.message
                        statusState.value = null
                        VerifyStore.clearInFlight(context)
                        phoneState.value = null
                        lastAttemptClock.longValue = 0L
                        return@run
                    }
                    StatusResult.Pending -> {
                        // Pending waits 3 s and loops, which rechecks isActive and the timeout
                        // before the next attempt.
                        delay(3_000L)
                    }
                }
            }
        } finally {
            // Runs on timeout, on either result, on cancellation and on any thrown error, so a
            // waiting second run can proceed.
            inProgressState.value = false
        }
    }
}
