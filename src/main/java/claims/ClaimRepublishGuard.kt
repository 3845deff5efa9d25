package claims

import kotlinx.coroutines.Job

/** Process-wide: the phone-claim republish loop runs once per process. */
object ClaimRepublishGuard {
    @Volatile var started = false
    var job: Job? = null
}
