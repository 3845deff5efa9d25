package app.contacts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import app.call.CallState
import kotlinx.coroutines.delay

/**
 * Once per second, publishes [formatElapsed] of the call's [CallState.activeSinceMs]
 * into the produced state.
 */
class PeriodicRefresher(
	private val call: MutableState<CallState>,
) : suspend (ProduceStateScope<String>) -> Unit {
	override suspend fun invoke(timeState: ProduceStateScope<String>) {
		while (true) {
			// Reads activeSinceMs on every tick, so a changed start time shows within a second.
			// The loop ends only when the producer is cancelled.
			val start = call.value.activeSinceMs
			timeState.value = formatElapsed(start)
			delay(1000)
		}
	}
}
