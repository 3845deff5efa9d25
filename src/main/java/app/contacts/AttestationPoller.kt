package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.verify.Attestation
import st.silentmode.hermes.verify.StatusResult

/**
 * Polls the phone verification status every 3 seconds until an attestation
 * has been stored or the check fails:
 *  - On `Verified`: stores the attestation and phone, clears the phone error.
 *  - On `Pending`: keeps polling.
 *  - On `Failure`: shows the error message and clears the busy flag.
 *  - If the status request throws: keeps polling.
 */
internal class AttestationPoller(
    private val context: Context,
    private val pending: MutableState<h4.n_2<*, *, *>?>,
    private val keyBytes: MutableState<ByteArray?>,
    private val attestation: MutableState<Attestation?>,
    private val verifiedPhone: MutableState<String?>,
    private val phoneError: MutableState<String?>,
    private val error: MutableState<String?>,
    private val busy: MutableState<Boolean>,
) {
    /**
     * Returns silently when there is no pending submission or no key, leaving the busy flag as it
     * was.
     */
    suspend fun poll() {
        val pendingSubmission = pending.value ?: return
        val kb = keyBytes.value ?: return
        val pubkeyHex = Secp.pubkeyHex(kb)
        // The loop ends only once an attestation is set, here or elsewhere, or when a Failure
        // returns. Pending and thrown requests keep it going with no limit.
        while (attestation.value == null) {
            // The wait comes before each request, so the first check runs 3 seconds after polling
            // starts.
            delay(3_000L)
            val submission = pendingSubmission
            val submissionPub = pubkeyHex
            val statusResult = runCatching {
                withContext(Dispatchers.IO) { VerificationPoller(submission, submissionPub) }
            }.getOrNull()
            if (statusResult == null) continue // request failed; poll again
            when (statusResult) {
                is StatusResult.Pending -> Unit // continue polling
                is StatusResult.Verified -> {
                    attestation.value = statusResult.attestation
                    verifiedPhone.value = statusResult.phone
                    // Verified leaves the busy flag set.
                    phoneError.value = null
                }
                is StatusResult.Failure -> {
                    error.value = context.getString(R.string.error_phone_attestation_failed, statusResult.message)
                    // Failure ends polling with no attestation stored.
                    busy.value = false
                    return
                }
            }
        }
    }
}
