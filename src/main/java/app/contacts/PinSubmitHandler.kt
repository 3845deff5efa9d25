/*
 * Handles the entered PIN characters. It clears the busy flag and then forwards the characters,
 * all of its captured state and the session to submitPin.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.VerifiedPhone
import st.silentmode.hermes.verify.VerifyMethod

/** Receives the entered PIN characters, resets [busyState] and passes everything on to [submitPin]. */
class PinSubmitHandler(
    val context: Context,
    val scope: CoroutineScope,
    val busyState: MutableState<Boolean>,
    val phoneState: MutableState<Boolean>,
    val codeState: MutableState<String?>,
    val errorState: MutableState<String?>,
    val resultState: MutableState<String?>,
    val pinState: MutableState<VerifyMethod>,
    val session: HermesSession,
    val verifiedPhone: VerifiedPhone,
) : (CharArray) -> Unit {
    override fun invoke(chars: CharArray) {
        // The busy flag is cleared before submitPin is called, so it is already false for whatever
        // work submitPin does.
        busyState.value = false
        submitPin(verifiedPhone, context, scope, phoneState, codeState, errorState, session, resultState, pinState, chars)
    }
}
