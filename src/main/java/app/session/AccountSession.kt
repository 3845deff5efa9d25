/*
 * Holds the session state and the last started StateBuilder; progress and limit read through to
 * the current state's source.
 */
package app.session

import builder.StateBuilder
import progress.ProgressSource

class AccountSession : ProgressSource {
    var state: SessionState = SessionState.Idle

    var pending: StateBuilder? = null

    fun startFlow(callback: (Any?) -> Unit): StateBuilder {
        // Each call replaces pending, so only the newest flow is kept.
        val builder = StateBuilder().also { it.callback = callback }
        pending = builder
        return builder
    }

    override fun getProgress(): Float = state.source.getProgress()

    override fun getLimit(): Float = state.source.getLimit()
}
