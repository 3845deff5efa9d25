package app.call

import android.util.Log
import kotlinx.coroutines.flow.first
import st.silentmode.hermes.call.CallManager

suspend fun GroupCallStarter(peerIds: List<String>) {
    // Suspends until the phase settles on ACTIVE, IDLE or ENDED. Participants are added only when
    // that phase is ACTIVE.
    val st = CallManager.callStateFlow.first {
        it.phase == CallState.ACTIVE || it.phase == CallState.IDLE || it.phase == CallState.ENDED
    }
    if (st.phase != CallState.IDLE && st.phase != CallState.ENDED) {
        for (peerId in peerIds) {
            CallManager.addParticipant(peerId)
        }
        return
    }
    Log.d("Hermes", "call startGroupCall abort phase=${st.phase}")
}
