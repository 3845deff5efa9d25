/*
 * Validates a password entry, then, in the given scope, either restores or initializes the
 * identity for the phone number. It then loads that identity with the same password. Results flow
 * back only through the MutableState parameters and the onUnlocked callback.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.R

fun passwordSubmitAction(
    phone: String?,
    ctx: Context,
    isInitialize: Boolean,
    scope: CoroutineScope,
    password: MutableState<String>,
    error: MutableState<String?>,
    confirmation: MutableState<String>,
    isSubmitting: MutableState<Boolean>,
    onUnlocked: () -> Unit,
    restoreErrChecksum: MutableState<String?>,
    restoreErrGeneric: MutableState<String?>,
) {
    // With no phone, it returns without touching any state.
    if (phone == null) return
    val currentPassword = password.value
    // A 7-character password is rejected here, before anything else is checked.
    if (currentPassword.length < 8) { error.value = ctx.getString(R.string.picker_warn_too_short); return }
    // The confirmation must match only when initializing; restore ignores it.
    if (isInitialize && currentPassword != confirmation.value) {
        error.value = ctx.getString(R.string.picker_warn_mismatch); return
    }
    // Every exit of the coroutine below resets isSubmitting to false.
    isSubmitting.value = true; error.value = null
    scope.launch {
        try {
            if (!isInitialize) {
                // A false result means the wrong password, and the run stops before loadIdentity.
                val ok = restore(ctx, currentPassword, phone)
                if (!ok) {
                    error.value = ctx.getString(R.string.picker_warn_wrong_password)
                    isSubmitting.value = false
                    return@launch
                }
            } else {
                initialize(ctx, currentPassword, phone)
            }
            // Reached after a successful restore or after initialize; only a true result calls
            // onUnlocked.
            val vaulted = loadIdentity(phone, currentPassword)
            isSubmitting.value = false
            if (vaulted) {
                onUnlocked()
            } else {
                error.value = ctx.getString(R.string.picker_warn_unlock_failed)
            }
        } catch (e: Throwable) {
            // Restore failures show the caller's checksum message, and initialize failures show
            // the generic one. A null value clears the error text.
            error.value = if (!isInitialize) restoreErrChecksum.value else restoreErrGeneric.value
            isSubmitting.value = false
        }
    }
}
