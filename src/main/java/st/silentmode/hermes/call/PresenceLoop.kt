/*
 * Sends a heartbeat every five seconds. While the call is connecting or active, it sends a
 * Presence message with the current media and mute flags to each peer that has an engine, and it
 * stops when there are no peers.
 */
package st.silentmode.hermes.call

import app.call.CallPhase
import kotlinx.coroutines.delay
import signaling.sendCallMessage

/**
 * Sendet alle 5 s einen Presence-Heartbeat an alle Legs, während der State
 * Connecting|Active ist; endet ohne callId oder ohne Legs.
 */
internal class PresenceLoop {

    suspend fun execute() {
        while (true) {
            delay(
                timeMillis = 5000L,
            )
            val state = CallManager.callState.value
            // The loop ends once the call has no callId; in other phases it keeps waiting.
            val callId = state.callId ?: break
            if (state.phase == CallPhase.CONNECTING || state.phase == CallPhase.ACTIVE) {
                val peers = CallManager.engines.keys.toList()
                if (peers.isEmpty()) break

                val message = CallMessage.Presence(
                    callId,
                    state.media,
                    state.muted,
                )
                // runCatching around each peer means one failed send does not stop the others.
                peers.forEach { peer ->
                    runCatching {
                        CallManager.callListener?.sendCallMessage(
                            peer,
                            message,
                        )
                    }
                }
            }
        }
    }
}
