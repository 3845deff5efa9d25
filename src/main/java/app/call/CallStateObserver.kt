package app.call

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.call.IncomingCallService

/** Keeps [IncomingCallService] in step with the call: its notification follows the phase, and it stops when the call ends. */
object CallStateObserver {
    suspend fun observe(context: Context) = CallStateCollector2(context)
}

internal class CallStateCollector(private val context: Context) : FlowCollector<CallPhase> {
    override suspend fun emit(value: CallPhase) {
        val intent = Intent(context, IncomingCallService::class.java)
        if (value == CallPhase.IDLE || value == CallPhase.ENDED) context.stopService(intent)
        else ContextCompat.startForegroundService(context, intent)
    }
}
