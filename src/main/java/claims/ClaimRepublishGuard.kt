package claims

import kotlinx.coroutines.Job

/** Process-wide: the phone-claim republish loop runs once per process. */
object ClaimRepublishGuard {
    @Volatile var started = false
    var job: Job? = null

    /** The last guard payload (rumor kind 25461) this identity sent to itself, e.g. from its other device. */
    @Volatile var lastGuardPayload: String? = null
        private set

    fun onGuardPayloadReceived(payload: String) {
        lastGuardPayload = payload
    }
}
