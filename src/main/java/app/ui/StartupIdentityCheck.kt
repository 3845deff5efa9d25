package app.ui

import android.content.Context
import app.poll.support.PollScheduler
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager

/**
 * When a sealed identity exists, restores [HermesSession] from the Keystore, schedules delivery
 * polling and then reports readiness.
 */
internal class StartupIdentityCheck(
    private val context: Context,
    private val onSealedReady: () -> Unit,
) {
    /**
     * Without a sealed identity this returns and does nothing. The session is restored before
     * polling is scheduled so delivery starts with keys loaded, and onSealedReady runs last.
     */
    suspend operator fun invoke() {
        val hasVault = IdentityManager.hasSealedIdentity(context)
        if (!hasVault) {
            return
        }

        HermesSession.initializeFromKeystore(context)
        // Kick delivery as early as possible.
        PollScheduler.schedulePolling(context)
        onSealedReady()
    }
}
