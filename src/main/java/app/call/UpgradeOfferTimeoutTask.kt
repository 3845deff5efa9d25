/*
 * Thirty seconds after a media upgrade offer, it abandons the offer if still pending for this
 * call. It clears upgradePending, tries to roll back the local offer and sets the state back to
 * audio with the camera off.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.delay
import st.silentmode.hermes.call.CallManager

suspend fun UpgradeOfferTimeoutTask(callId: String) {
    delay(30_000L)
    val state = CallManager.callState.value
    // Returns early if no upgrade is pending or the current call id differs from callId.
    if (!CallManager.upgradePending) return
    if (state.callId != callId) return
    Log.d("Hermes", "call upgrade-offer timeout callId=${callId.take(8)}")
    CallManager.upgradePending = false
    // runCatching swallows a rollback failure so the state reset still happens; without an active
    // engine the rollback is skipped.
    runCatching { CallManager.activeEngine()?.rollbackLocalOffer() }
    // Copies the current value rather than the earlier snapshot, so fields changed since then are
    // kept.
    CallManager.callState.value = CallManager.callState.value.copy(
        media = CallType.AUDIO, cameraOn = false,
        lastUpgradeDeclineReason = "timeout",
    )
}
