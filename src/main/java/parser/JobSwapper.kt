/*
 * Runs block in a child scope and publishes that scope's job and result in slot. It then stops the
 * previous occupant and runs job on the result.
 */
package parser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import java.util.concurrent.atomic.AtomicReference

suspend fun jobSwapper(
    job: suspend (Any?) -> Any?,
    slot: AtomicReference<JobValue?>,
    block: (CoroutineScope) -> Any?
): Any? = coroutineScope {
    val newValue = JobValue(coroutineContext.job, block(this))

    // Cancels the displaced call's scope and waits for it to finish before this job body starts.
    slot.getAndSet(newValue)?.job?.cancelAndJoin()

    try {
        job(newValue.value)
    } finally {
        // Clear the slot only while it still holds this value
        do {} while (!slot.compareAndSet(newValue, null) && slot.get() == newValue)
    }
}
