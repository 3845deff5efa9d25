package app.contacts

import android.content.Context
import app.directory.VerifyCrypto
import app.directory.IdentityResult
import app.theme.VerifyMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

// Restores the identity bound to the verified phone; the passcode is wiped afterwards.
internal suspend fun restoreFromPhoneJob(
	phone: st.silentmode.hermes.verify.VerifiedPhone,
	passcode: CharArray?,
	session: st.silentmode.hermes.identity.HermesSession,
	context: android.content.Context,
	loading: MutableState<Boolean>,
	restoreMode: MutableState<VerifyMethod>,
	phoneState: MutableState<String?>,
	statusMessage: MutableState<String?>,
	errorMessage: MutableState<String?>,
) {
	val attestation = phone.attestation
	val result = try {
		if (passcode != null) {
			// Only the passcode path is moved to IO; the other runs on the caller's dispatcher.
			withContext(Dispatchers.IO) {
				VerifyCrypto.deriveIdentity(
					phone.phone,
					session.skBytes,
					attestation,
					passcode,
				)
			}
		} else {
			VerifyCrypto.deriveIdentity(
				phone.phone,
				session.skBytes,
				attestation,
			)
		}
	} finally {
		// Zeroes the caller's array in place, whether derivation returned or threw.
		passcode?.fill('\u0000')
	}
	// Reached only when derivation returned; an exception propagates and leaves loading set.
	loading.value = false
	when (result) {
		is IdentityResult.Registered -> {
			//	Remember which phone restore is enabled for; a blank
			//	phone clears the entry.
			val restoredFor = phone.phone
			// A separate editor from the mode write below; each apply() commits asynchronously.
			context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
				.edit()
				.apply {
					// A null or blank phone removes any earlier entry instead of storing it.
					if (!restoredFor.isNullOrBlank()) {
						putString("phone-restore-enabled-for", restoredFor)
					} else {
						remove("phone-restore-enabled-for")
					}
				}
				.apply()
			//	Persist the restore mode the user chose.
			context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
				.edit()
				.putString("phone-restore-mode", restoreMode.value.name)
				.apply()
			phoneState.value = phone.phone
			statusMessage.value = context.getString(R.string.profile_restore_success)
		}
		is IdentityResult.Conflict -> {
			errorMessage.value = context.getString(R.string.profile_restore_conflict)
			// Clear the status so only the error is shown.
			statusMessage.value = null
		}
		is IdentityResult.AttestationStale -> {
			errorMessage.value = context.getString(R.string.profile_restore_stale, result.reason)
			statusMessage.value = null
		}
		is IdentityResult.NetworkErrorResult -> {
			errorMessage.value = context.getString(R.string.profile_restore_error, result.message)
			statusMessage.value = null
		}
	}
}
