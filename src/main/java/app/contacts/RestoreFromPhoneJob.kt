package app.contacts

import android.content.Context
import app.poll.support.PollScheduler
import app.directory.AttestationStale
import app.directory.Conflict
import app.directory.NetworkErrorResult
import app.directory.Registered
import app.directory.Success
import app.directory.Unauthorized
import app.directory.VerifyCrypto
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.verify.VerifyMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

// Restores the identity bound to the verified phone; the passcode is wiped afterwards. With a
// session the phone restore is enabled (its key escrowed under the phone); without one (a fresh
// install) the key escrowed under the phone and passcode is fetched and sealed.
internal suspend fun restoreFromPhoneJob(
	phone: st.silentmode.hermes.verify.VerifiedPhone,
	passcode: CharArray?,
	session: st.silentmode.hermes.identity.HermesSession?,
	context: android.content.Context,
	loading: MutableState<Boolean>,
	restoreMode: MutableState<VerifyMethod>,
	phoneState: MutableState<String?>,
	statusMessage: MutableState<String?>,
	errorMessage: MutableState<String?>,
) {
	val attestation = phone.attestation
	if (session == null) {
		val fetched = try {
			VerifyCrypto.verifyPhone(phone.phone, attestation, passcode)
		} finally {
			passcode?.fill('\u0000')
		}
		loading.value = false
		if (fetched is Success) {
			IdentityManager.sealRawSk(context, fetched.sk)
			st.silentmode.hermes.identity.HermesSession.initializeFromKeystore(context)
			PollScheduler.schedulePolling(context)
			statusMessage.value = context.getString(R.string.phone_restore_done)
		} else {
			errorMessage.value = context.getString(if (fetched == Unauthorized) R.string.phone_restore_wrong_pin else R.string.phone_restore_failed)
			statusMessage.value = null
		}
		return
	}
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
		Registered -> {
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
		Conflict -> {
			errorMessage.value = context.getString(R.string.profile_restore_conflict)
			// Clear the status so only the error is shown.
			statusMessage.value = null
		}
		is AttestationStale -> {
			errorMessage.value = context.getString(R.string.profile_restore_stale, result.reason)
			statusMessage.value = null
		}
		is NetworkErrorResult -> {
			errorMessage.value = context.getString(R.string.profile_restore_error, result.message)
			statusMessage.value = null
		}
	}
}
