/*
 * Waits for the first call state whose phase is ACTIVE, IDLE or ENDED, then adds each peer as a
 * participant if that phase was ACTIVE; on IDLE or ENDED it logs and adds nobody.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.flow.first
import st.silentmode.hermes.call.CallManager

suspend fun GroupCallStarter(peerIds: List<String>) {
    val st = CallManager.callStateFlow.first {
        it.phase == CallPhase.ACTIVE || it.phase == CallPhase.IDLE || it.phase == CallPhase.ENDED
    }
    if (st.phase != CallPhase.IDLE && st.phase != CallPhase.ENDED) {
        for (peerId in peerIds) {
            CallManager.addParticipant(peerId)
        }
        return
    }
    Log.d("Hermes", "call startGroupCall abort phase=${st.phase}")
}
