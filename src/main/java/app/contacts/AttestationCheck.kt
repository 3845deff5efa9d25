/*
 * Performs a single phone-only verification. It returns early when there is no attestation, when
 * the mode is not PHONE_ONLY, or when a check is already running. Otherwise it sets the signing
 * flag, clears the error, calls VerifyCrypto.verifyPhone, resets the flag and passes the result to
 * dispatchVerify.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.actions.VerifyMethod
import app.directory.AttestationResult
import app.directory.VerifyCrypto
import st.silentmode.hermes.verify.Attestation

/** Runs a phone-only attestation check once, guarded by the signing flag. */
suspend fun AttestationCheck(
    attestation: State<Attestation?>,
    nameInput: State<String?>,
    displayName: State<String?>,
    mode: State<VerifyMethod>,
    signing: MutableState<Boolean>,
    error: MutableState<String?>,
    context: Context,
    onPendingVerify: () -> Unit,
    sheetVisible: MutableState<Boolean>,
    verified: MutableState<Boolean>,
) {
    val att = attestation.value ?: return
    // The typed name wins over the display name; both may be null, and the result is passed on as
    // is.
    val roomName = nameInput.value ?: displayName.value
    if (mode.value != VerifyMethod.PHONE_ONLY) return
    if (signing.value) return
    signing.value = true
    error.value = null
    val result: AttestationResult = VerifyCrypto.verifyPhone(roomName, att)
    signing.value = false
    dispatchVerify(context, onPendingVerify, sheetVisible, verified, error, result)
}
