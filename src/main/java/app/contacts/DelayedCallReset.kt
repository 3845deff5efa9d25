/*
 * Waits two seconds, then clears the call state's last upgrade decline reason if one is set,
 * keeping every other field unchanged.
 */
package app.contacts

import kotlinx.coroutines.delay
import st.silentmode.hermes.call.CallManager

class DelayedCallReset {
        suspend operator fun invoke() {
            delay(2_000)
            val callState = CallManager.callState
            val current = callState.value
            if (current.lastUpgradeDeclineReason != null) {
                callState.value = current.copy(lastUpgradeDeclineReason = null)
            }
        }
    }
