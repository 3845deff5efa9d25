/*
 * Reads the stored push mode and, unless it is Off, asks Firebase Messaging for the current token
 * without blocking. In the completion callback it compares the token with the one saved under
 * "fcm-token" and the active session's pubkey with "fcm-registered-pubkey". If either differs, it
 * saves the token and, when a session exists, registers it on a background coroutine. All state
 * lives in the "hermes.delivery" preferences, which the other delivery classes read and write too.
 */
package st.silentmode.hermes.delivery

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import prefs.getPushMode
import prefs.saveFcmToken
import app.poll.support.NotificationLevel
import app.poll.support.registerFcm
import st.silentmode.hermes.identity.HermesSession

object FcmTokenRefresher {
    private const val TAG = "FcmTokenRefresher"

    @JvmStatic
    fun refresh(context: Context) {
        // A missing value gives Fallback, and so does an unrecognised name: for "Foo", valueOf
        // throws, runCatching catches it, and getOrElse returns Fallback. Only Off stops the
        // refresh here.
        val mode = context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
            .getString("push-mode", null)
            ?.let { runCatching { NotificationLevel.valueOf(it) }.getOrElse { NotificationLevel.Fallback } }
            ?: NotificationLevel.Fallback
        if (mode == NotificationLevel.Off) return
        // This catches failures from getInstance or from attaching the listener. The callback runs
        // later, outside this runCatching.
        runCatching {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "getToken failed", task.exception)
                    return@addOnCompleteListener
                }
                // A successful task with a null result ends quietly, with nothing saved.
                val token = task.result ?: return@addOnCompleteListener
                val storedPref =
                    context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
                val stored = storedPref.getString("fcm-token", null)
                val session = HermesSession.current
                val pubkeyHex = session?.pubkeyHex
                val registeredPubkey =
                    context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
                        .getString("fcm-registered-pubkey", null)
                val tokenUnchanged = token == stored
                // With no session, pubkeyChanged is false. So an unchanged token with no session
                // returns at the next check.
                val pubkeyChanged = pubkeyHex != null && pubkeyHex != registeredPubkey
                // Re-register only when the token or the active identity changed.
                if (tokenUnchanged && !pubkeyChanged) return@addOnCompleteListener
                val appContext = context.applicationContext
                // The token is saved before the mode and session checks, so it is kept even when
                // registration is skipped.
                appContext.saveFcmToken(token)
                if (appContext.getPushMode() != NotificationLevel.Off) {
                    val current = HermesSession.current
                    if (current != null) {
                        // Each registration gets a new scope that no lifecycle owns. The callback
                        // returns without waiting for it.
                        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                            registerFcm(appContext, current, token)
                        }
                    }
                }
            }
        }.onFailure { err ->
            Log.w(TAG, "FirebaseMessaging unavailable", err)
        }
    }
}
