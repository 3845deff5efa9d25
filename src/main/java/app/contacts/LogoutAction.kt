/*
 * Runs one of three reset paths picked by caseId; every path first clears busyState and ends by
 * calling onDone. Case 0 replaces the identity with a freshly generated secret key and restarts
 * the session and polling. Case 1 only empties the inbox and shows a short toast. Any other value
 * tears down polling, preferences, notifications, inbox and session, then signs out.
 */
package app.contacts

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager
import app.hermes.messaging.InboxHolder
import app.poll.support.PollScheduler
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.nostr.Secp

class LogoutAction(
    val context: Context,
    val onDone: () -> Unit,
    val busyState: MutableState<Boolean>,
    val caseId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseId) {
            0 -> {
                busyState.value = false
                HermesSession.shutdown()
                InboxHolder.reset(context)
                // The session is shut down and the inbox reset before the new key is sealed.
                // initializeFromKeystore runs after sealRawSk so it loads the key just stored.
                val randomSk = Secp.randomSk()
                IdentityManager.sealRawSk(context, randomSk)
                HermesSession.initializeFromKeystore(context)
                PollScheduler.schedulePolling(context)
                onDone()
            }

            1 -> {
                busyState.value = false
                InboxHolder.reset(context)
                Toast.makeText(context, context.getString(2131624568), 0).show()
                onDone()
            }

            else -> {
                busyState.value = false
                WorkManager.getInstance(context).cancelUniqueWork("hermes-poll")
                // Mode 0 is MODE_PRIVATE and apply() writes asynchronously, so the cleared
                // preference files may not be on disk yet when onDone runs.
                context.getSharedPreferences("hermes.delivery", 0).edit().clear().apply()
                context.getSharedPreferences("hermes.settings", 0).edit().clear().apply()
                // Any Throwable from cancelling notifications is swallowed so the rest of sign-out
                // still runs.
                try {
                    NotificationManagerCompat.from(context).cancelAll()
                } catch (unused: Throwable) {
                }
                // The notifications keep no unread counts and the tree has no launcher badge (shared.clearSender):
                // NotificationHelper.unreadCounts.clear(); clearSender(context, 0)
                InboxHolder.reset(context)
                HermesSession.shutdown()
                IdentityManager.signOut(context)
                // store.SessionStore is declared and read nowhere in the tree; onDone (back to the
                // sign-in choice) runs last: SessionStore.state.value = SignedOut
                onDone()
            }
        }
    }
}
