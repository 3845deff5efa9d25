/*
 * Registers a UnifiedPush endpoint for a public key through a Conflict call on the IO dispatcher.
 * It records the key on success and logs the outcome either way.
 */
package app.poll.support

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun registerUnifiedPush(context: Context, pubkey: String, endpointUrl: String) {
    val ok = runCatching {
        MediaTypes.DEFAULT
        withContext(Dispatchers.IO) {
            Conflict(pubkey, endpointUrl, PushProvider.UNIFIED_PUSH)
        }
    }.getOrDefault(false)

    if (ok) {
        context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
            .edit()
            .apply {
                // The key goes under the same "fcm-registered-pubkey" entry that FCM registration
                // uses, and a blank key clears it.
                if (pubkey.isBlank()) {
                    remove("fcm-registered-pubkey")
                } else {
                    putString("fcm-registered-pubkey", pubkey)
                }
            }
            .apply()
    }

    // Only the first 40 characters of the endpoint are logged.
    Log.d("Hermes", "up endpoint registered ok=$ok url=${endpointUrl.take(40)}")
}
