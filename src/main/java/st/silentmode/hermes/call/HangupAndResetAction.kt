package st.silentmode.hermes.call

import signaling.sendCallMessage

/**
 * Sendet Hangup an den Peer (falls callId und Peer bekannt sind), setzt danach
 * in jedem Fall den Zustand über [CallManager] zurück und erst dann
 * [CallManager.hangingUp] auf false.
 */
private class HangupAndResetAction(
    private val callId: String?,
    private val peerId: String?,
    private val reason: String?,
) {

    suspend fun execute() {
        try {
            // Without a callId or peer nothing is sent, but the reset below still runs.
            if (callId != null && peerId != null) {
                CallManager.callListener?.sendCallMessage(
                    peerId,
                    CallMessage.Hangup(
                        callId,
                        reason,
                    ),
                )
            }
        } finally {
            // Runs in finally, so a throwing send or a cancellation still resets state, and
            // hangingUp cannot stay true.
            CallManager.resetIdleAfterDelay()
            CallManager.hangingUp = false
        }
    }
}
