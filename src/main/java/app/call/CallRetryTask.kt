/*
 * Does nothing of its own beyond suspending on CallManager.resetIdleAfterDelay.
 */
package app.call

import st.silentmode.hermes.call.CallManager

suspend fun CallRetryTask() {
    CallManager.resetIdleAfterDelay()

}
