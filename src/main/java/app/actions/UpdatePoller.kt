package app.actions

import android.content.Context
import app.update.UpdateChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class UpdatePoller(private val context: Context) : suspend (CoroutineScope) -> Unit {
    // Checks for updates every two minutes until the coroutine is cancelled.
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            // Checks once at start; delay is also where cancellation can stop the loop.
            UpdateChecker.check(context)
            delay(2 * 60 * 1000L)
        }
    }
}
