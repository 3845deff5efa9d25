package app.hermes.messaging

import app.profile.ProfileSync

class ProfileSyncJob(
    private val service: HermesService,
    private val profileSession: ProfileSync,
) {
    /**
     * Suspends while profilesFlow emits, handing each thread list to ThreadPeersCollector.
     */
    suspend fun run() {
        service.profilesFlow
            .collect(ThreadPeersCollector(profileSession))
    }
}
