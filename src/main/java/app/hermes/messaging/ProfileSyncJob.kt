package app.hermes.messaging

import app.profile.ProfileSync

class ProfileSyncJob(
    private val service: AliasRepository,
    private val profileSession: ProfileSync,
) {
    /**
     * Suspends while threads emits, handing each thread list to ThreadPeersCollector.
     */
    suspend fun run() {
        service.threads
            .collect(ThreadPeersCollector(profileSession))
    }
}
