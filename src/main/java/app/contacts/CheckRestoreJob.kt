package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import st.silentmode.hermes.verify.VerifiedPhone

//	Offers phone restore when a phone is verified and restore was
//	not enabled yet.
internal suspend fun checkRestoreJob(
	onRestoreDone: (() -> Unit)?,
	context: android.content.Context,
	phoneState: MutableState<VerifiedPhone?>,
	restoreEnabled: MutableState<Boolean>,
) {
	// Without a verified phone or a callback, restoreEnabled is left unchanged.
	if (phoneState.value != null && onRestoreDone != null) {
		val savedFor = context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
			.getString("phone-restore-enabled-for", null)
		// Any stored value, even one for another phone, suppresses the offer. This job never sets
		// the flag to false.
		if (savedFor == null) {
			restoreEnabled.value = true
		}
	}
}
