/*
 * Wraps the start of phone verification as a no-argument function. Each call launches a new
 * coroutine in the given scope, which builds a VerifyFlowJob from the held states, session and
 * clock and runs it.
 */
package app.ui

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import st.silentmode.hermes.identity.HermesSession

/**
 * Holds the state objects themselves, so the job reads their values when it runs, not when this
 * action is built.
 */
class StartVerifyAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val phoneState: MutableState<String?>,
    private val statusState: MutableState<String?>,
    private val session: HermesSession,
    private val botState: MutableState<String?>,
    private val errorState: MutableState<String?>,
    private val cooldownClock: MutableLongState,
) : Function0<Unit> {
    override fun invoke() {
        // This runs every time it is invoked; nothing guards against overlapping runs.
        scope.launch { VerifyFlowJob(context, phoneState, statusState, session, botState, errorState, cooldownClock).run() }
    }
}
