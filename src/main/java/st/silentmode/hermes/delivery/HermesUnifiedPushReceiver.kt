/*
 * Turns UnifiedPush connector broadcasts into app actions. It stores the distributor endpoint
 * under the same "fcm-token" preference that the FCM classes use. Pushed messages must carry an
 * "ev" JSON object, which is parsed into an event and handled for the current session. When no
 * session is loaded, the receiver tries to initialise one from the keystore and drops the
 * broadcast if that fails. All network work runs on the shared ioScope, so onReceive itself does
 * only parsing and preference edits.
 */
package st.silentmode.hermes.delivery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import prefs.saveFcmToken
import push.handlePushedEvent
import app.poll.support.registerUnifiedPush
import app.poll.support.unregisterUnifiedPush
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.RelayProtocol

// Handles UnifiedPush connector broadcasts: incoming messages, endpoint
// changes, unregistration and registration failures.
class HermesUnifiedPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Intents without an action are ignored, and unknown actions match no branch.
        val action = intent.action ?: return
        when (action) {
            ACTION_MESSAGE -> {
                // The byte-array extra is preferred. Otherwise the string extra is encoded as
                // UTF-8, and with neither the broadcast is dropped.
                val message = intent.getByteArrayExtra("bytesMessage")
                    ?: intent.getStringExtra("message")?.toByteArray(Charsets.UTF_8)
                    ?: return
                val text = runCatching { String(message, Charsets.UTF_8) }.getOrNull() ?: return
                // The payload must be a JSON object such as {"ev":{...}}. Anything else, or an
                // "ev" that is not an object, ends handling.
                val json = runCatching { JSONObject(text) }.getOrNull() ?: return
                val eventJson = json.optJSONObject("ev") ?: return
                val event = runCatching { RelayProtocol.parseEvent(eventJson) }.getOrNull() ?: return
                // If keystore initialisation throws or returns null, the message is discarded.
                val session = HermesSession.current
                    ?: runCatching { HermesSession.initializeFromKeystore(context) }.getOrNull()
                    ?: return
                ioScope.launch { handlePushedEvent(context, session, event) }
            }

            ACTION_NEW_ENDPOINT -> {
                // As with messages, the byte extra is preferred and the "endpoint" string extra is
                // the fallback.
                val endpointBytes = intent.getByteArrayExtra("bytesMessage")
                val endpoint = (
                    if (endpointBytes != null) {
                        runCatching { String(endpointBytes, Charsets.UTF_8) }.getOrNull()
                    } else {
                        intent.getStringExtra("endpoint")
                    }
                    ) ?: return
                context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
                    .edit {
                        // A blank endpoint removes the key instead of storing an empty string.
                        if (endpoint.isBlank()) {
                            remove("fcm-token")
                        } else {
                            putString("fcm-token", endpoint)
                        }
                    }
                // Without a pubkey, the endpoint stays stored but is not registered.
                val pubkey = HermesSession.current?.pubkeyHex
                    ?: runCatching { HermesSession.initializeFromKeystore(context) }
                        .getOrNull()?.pubkeyHex
                    ?: return
                ioScope.launch { registerUnifiedPush(context, pubkey, endpoint) }
            }

            ACTION_UNREGISTERED -> {
                // The old endpoint is read before it is cleared, so unregisterUnifiedPush receives
                // the previous value, which may be null.
                val token = context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
                    .getString("fcm-token", null)
                ioScope.launch { unregisterUnifiedPush(token) }
                context.saveFcmToken(null)
                // Removing the registered pubkey makes the next FcmTokenRefresher run treat any
                // active session as changed, which forces re-registration.
                context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
                    .edit { remove("fcm-registered-pubkey") }
            }

            ACTION_REGISTRATION_FAILED -> {
                // A failure is only logged. Stored endpoint state is left as it was and nothing
                // retries.
                Log.d("Hermes", "up registration failed")
            }
        }
    }

    companion object {
        private const val ACTION_MESSAGE =
            "org.unifiedpush.android.connector.MESSAGE"
        private const val ACTION_NEW_ENDPOINT =
            "org.unifiedpush.android.connector.NEW_ENDPOINT"
        private const val ACTION_UNREGISTERED =
            "org.unifiedpush.android.connector.UNREGISTERED"
        private const val ACTION_REGISTRATION_FAILED =
            "org.unifiedpush.android.connector.REGISTRATION_FAILED"

        @JvmField
        val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
