/*
 * Clears the previous lookup result and error, waits 400 ms, then resolves the phone number to an
 * account id off the main thread. It reports progress, result or failure through the three state
 * holders.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.directory.VerifyCrypto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import st.silentmode.hermes.R

/**
 * Debounced phone lookup.
 */
suspend fun launchLookup(
    num: String?,
    context: Context,
    resolved: MutableState<String?>,
    lookupError: MutableState<String?>,
    isLooking: MutableState<Boolean>,
) {
    resolved.value = null
    lookupError.value = null
    if (num == null) return
    // Cancelling the calling coroutine during this pause stops the lookup before any work starts,
    // and isLooking is never set.
    delay(400)
    isLooking.value = true
    try {
        val result = withContext(Dispatchers.IO) { VerifyCrypto.userAccountId(num) }
        resolved.value = result
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine still stops; every other failure becomes the
        // localized lookup error.
        if (e is CancellationException) throw e
        lookupError.value = context.getString(R.string.error_lookup)
    } finally {
        // This runs on success, failure and cancellation, so isLooking never stays true.
        isLooking.value = false
    }
}
