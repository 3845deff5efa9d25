/*
 * Runs one of three confirmed identity operations as a plain () -> Unit, so an instance can be
 * passed wherever a click or confirm callback is expected. In every branch the dialog flag is
 * cleared first and onDone is called last.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager
import app.poll.support.PollScheduler
import app.inbox.InboxRepositoryProvider
import app.notice.NotificationHelper
import app.update.IdleState
import app.update.SessionFlow
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.nostr.Secp

/**
 * Confirmed identity action: 0 replaces the key with a fresh one, 1 clears the inbox,
 * anything else wipes all local state and signs out. Closes the dialog and then calls [onDone].
 */
class IdentityAction(
    val context: Context,
    val onDone: () -> Unit,
    val dialogVisible: MutableState<Boolean>,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                dialogVisible.value = false
                // The running session is shut down before the inbox is cleared and a new key is
                // sealed. It is then rebuilt by initializeFromKeystore only after sealRawSk has
                // stored that key, and polling is scheduled again.
                HermesSession.shutdown()
                InboxRepositoryProvider.clear(context)
                val sk = Secp.randomSk()
                IdentityManager.sealRawSk(context, sk)
                HermesSession.initializeFromKeystore(context)
                PollScheduler.schedulePolling(context)
                onDone()
            }
            1 -> {
                dialogVisible.value = false
                InboxRepositoryProvider.clear(context)
                Toast.makeText(context, context.getString(R.string.inbox_cleared), Toast.LENGTH_SHORT).show()
                onDone()
            }
            else -> {
                dialogVisible.value = false
                // Stops the unique background job named "hermes-poll" before the preferences it
                // may read are cleared.
                WorkManager.getInstance(context).cancelUniqueWork("hermes-poll")
                context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE).edit().clear().apply()
                context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit().clear().apply()
                // Any Throwable from cancelling notifications is swallowed so that the remaining
                // wipe steps still run.
                try {
                    NotificationManagerCompat.from(context).cancelAll()
                } catch (_: Throwable) {
                }
                // The tracked notification ids and the badge count are reset to match the
                // notifications cancelled above.
                NotificationHelper.postedIds.clear()
                Badges.setCount(context, 0)
                InboxRepositoryProvider.clear(context)
                HermesSession.shutdown()
                IdentityManager.signOut(context)
                // The session flow is moved to IdleState only after shutdown and sign-out have
                // finished.
                SessionFlow.state.value = IdleState
                onDone()
            }
        }
    }
}
