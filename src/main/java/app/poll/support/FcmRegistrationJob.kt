/*
 * Registers an FCM token for the session's public key by running a Conflict call on the IO
 * dispatcher. On success it records that key in the "hermes.delivery" preferences. Any exception
 * counts as failure and leaves the preferences untouched.
 */
package app.poll.support

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession

suspend fun registerFcm(context: Context, hermesSession: HermesSession, token: String) {
    val ok = runCatching {
        MediaTypes.DEFAULT
        val pubkeyHex = hermesSession.pubkeyHex
        withContext(Dispatchers.IO) {
            Conflict(pubkeyHex, token, PushProvider.FCM)
        }
    }.getOrDefault(false)

    if (ok) {
        val pubkeyHex = hermesSession.pubkeyHex
        // The first apply is Kotlin's scope function, and the final apply() saves the edit
        // asynchronously.
        context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
            .edit()
            .apply {
                // A null or blank pubkey removes the stored value instead of leaving an old one.
                if (pubkeyHex != null && !pubkeyHex.isBlank()) {
                    putString("fcm-registered-pubkey", pubkeyHex)
                } else {
                    remove("fcm-registered-pubkey")
                }
            }
            .apply()
    }
}
