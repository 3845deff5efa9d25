/*
 * Checks whether an account exists for a phone number after a 400 ms pause. It writes the exists
 * flag to result, or a localized failure message to error, and holds busy true only while the
 * lookup runs. A null phone just clears result and error.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.directory.VerifyCrypto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import st.silentmode.hermes.R

private suspend fun PhoneLookupCoroutine(
    phone: String?,
    ctx: Context,
    result: MutableState<Boolean?>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    result.value = null
    error.value = null
    if (phone == null) return
    delay(400)
    busy.value = true
    try {
        result.value = VerifyCrypto.lookupAccount(phone).exists
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        error.value = ctx.getString(R.string.phone_lookup_failed)
    } finally {
        busy.value = false
    }
}
