package app.startup

import app.call.CallDialect
import app.hermes.messaging.InboxHolder
import app.hermes.messaging.CallSender as sendCallSignal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import st.silentmode.hermes.HermesApp
import st.silentmode.hermes.call.CallMessage
import st.silentmode.hermes.identity.HermesSession

// Sends a call signal to a peer through the current session's inbox
// repository, fire-and-forget on the IO dispatcher. Does nothing when
// no session is active.
internal class CallSender(val app: HermesApp) {

    fun sendCall(
        peerPubkeyHex: String,
        message: CallMessage,
        dialect: CallDialect,
    ) {
        // With no active session there is no inbox to send from, so the signal is dropped without
        // any error.
        val npub: HermesSession = HermesSession.current ?: return
        val ir = InboxHolder.getOrCreate(app, npub)
        // The send runs on the repository's app scope, so this returns at once and failures never
        // reach the caller.
        ir.session.scope.launch(Dispatchers.IO) {
            ir.sendCallSignal(peerPubkeyHex, message, dialect)
        }
    }
}
