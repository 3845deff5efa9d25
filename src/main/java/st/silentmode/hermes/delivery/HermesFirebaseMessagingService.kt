/*
 * Receives Firebase Cloud Messaging traffic. A message carrying an "ev" field is parsed as a Nostr
 * event, and only kind 1059 events are handed to handleGiftWrap on an IO coroutine. A message
 * without "ev" schedules one PollWorker run that waits for network access. When Firebase issues a
 * new token, the service saves it and re-registers it if the push mode is not Off and a session is
 * active.
 */
package st.silentmode.hermes.delivery

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import prefs.getPushMode
import prefs.saveFcmToken
import app.poll.support.NotificationLevel
import push.handleGiftWrap
import app.poll.support.registerFcm
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.NostrEvent

class HermesFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        // The message data is copied into a HashMap before it is read.
        val data = HashMap(message.data)
        // The path depends only on whether the key is present. A message with "ev" never reaches
        // the poll path, even when parsing fails.
        if (data.containsKey("ev")) {
            val appContext = applicationContext
            val ev = data["ev"]
            if (ev != null) {
                // A missing field or a field of the wrong type throws JSONException. getOrNull
                // turns that into null, and the message is dropped silently.
                val event = runCatching {
                    val json = JSONObject(ev)
                    val tags = ArrayList<List<String>>()
                    val rawTags = json.getJSONArray("tags")
                    // Tags are an array of string arrays. For example, [["p","abc"],["e","x"]]
                    // becomes two lists of two strings each.
                    for (i in 0 until rawTags.length()) {
                        val inner = rawTags.getJSONArray(i)
                        val list = ArrayList<String>(inner.length())
                        for (j in 0 until inner.length()) list.add(inner.getString(j))
                        tags.add(list)
                    }
                    // The arguments are positional, so their order must match NostrEvent's
                    // parameters.
                    NostrEvent(
                        json.getString("id"),
                        json.getString("pubkey"),
                        json.getLong("created_at"),
                        json.getInt("kind"),
                        tags,
                        json.getString("content"),
                        json.getString("sig"),
                    )
                }.getOrNull()
                // Events of every kind other than 1059 are ignored.
                if (event != null && event.kind == 1059) {
                    // Handling runs in a new IO scope, so onMessageReceived returns without
                    // waiting for it.
                    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                        handleGiftWrap(appContext, event)
                    }
                }
            }
        } else {
            // No event in the payload: wake the poller once the network is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(PollWorker::class.java)
                .setConstraints(constraints)
                .build()
            // With REPLACE, a new wake takes the place of a pending or running one with the same
            // name. A burst of wakes therefore leaves a single poll queued.
            WorkManager.getInstance(applicationContext)
                .enqueueUniqueWork("hermes-poll-wake", ExistingWorkPolicy.REPLACE, request)
        }
    }

    /**
     * The token is saved unconditionally, so it survives even when push is Off or no session
     * exists.
     */
    override fun onNewToken(token: String) {
        val ctx = applicationContext
        ctx.saveFcmToken(token)
        if (ctx.getPushMode() == NotificationLevel.Off) return
        val session = HermesSession.current ?: return
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            registerFcm(ctx, session, token)
        }
    }
}
