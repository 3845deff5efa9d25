/*
 * Starts an audio call to at most four peers: the first valid peer is called directly, and if
 * group calls are enabled, the rest are dialed into the same call in turn on CallManager's scope.
 * It does nothing when autoStart is off, the list is empty, a call is not idle, or no session
 * exists.
 */
package app.contacts

import android.content.Context
import android.util.Log
import app.calls.CallKind
import app.call.CallState
import app.call.CallType
import kotlinx.coroutines.launch
import st.silentmode.hermes.call.CallManager
import st.silentmode.hermes.identity.HermesSession

private class StartGroupCallAction(
    private val autoStart: Boolean,
    private val context: Context,
    private val peers: List<String>,
) : () -> Unit {
    override fun invoke() {
        if (!autoStart) {
            return
        }
        if (peers.isEmpty()) {
            return
        }
        val state = CallManager.callState.value
        if (state.phase != CallState.IDLE) {
            return
        }
        val session = HermesSession.current ?: return
        val myPub = session.pubkeyHex
        // Keys are lowercased, kept only at 64 characters and when not the caller's own,
        // deduplicated, then capped at four; six entries holding one duplicate and the own key
        // leave four.
        val unique =
            peers
                .map { it.lowercase() }
                .filter {
                    it.length == 64 &&
                        !it.equals(
                            myPub,
                            ignoreCase = true,
                        )
                }.distinct()
                .take(4)
        if (unique.isEmpty()) {
            return
        }
        val primary = unique.first()
        val invitees = unique.drop(1)
        // Only the first 10 characters of the primary key are logged.
        Log.d(TAG, "call startGroupCall primary=${primary.take(10)} total=${unique.size} flag=${CallManager.groupCallsEnabled}")
        CallManager.startOutgoingCall(context, primary, CallType.AUDIO)
        if (invitees.isNotEmpty() && CallManager.groupCallsEnabled) {
            CallManager.scope.launch {
                var dialedAny = false
                invitees.forEachIndexed { index, invitee ->
                    CallManager.awaitCallConnected(25_000)
                    // The timestamp plus index gives each invitee its own conversation id.
                    val conv = "speed-dial-group-${System.currentTimeMillis()}-$index"
                    val err =
                        CallManager.dialGroupParticipant(
                            callId = CallManager.callId,
                            convId = conv,
                            participantId = invitee,
                            kind = CallKind.AUDIO,
                            isInitiator = true,
                        )
                    // A null result counts as a successful dial; dialedAny only decides whether
                    // the summary is logged.
                    if (err == null) {
                        dialedAny = true
                    }
                    // Spaces successive dials 600 ms apart.
                    kotlinx.coroutines.delay(600)
                }
                if (dialedAny) {
                    Log.d(TAG, "group: dialed ${invitees.size} participants after primary")
                }
            }
        }
    }

    companion object {
        private const val TAG = "Hermes"
    }
}
