package app.poll.support

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import st.silentmode.hermes.net.HermesXPinning

/**
 * The app's push gateway: for every gift wrap to a registered pubkey it sends `{"ev": event}` to that pubkey's
 * FCM token or UnifiedPush endpoint. Under the setting `hermes.http.base` it is the local service.
 */
private const val PUSH_GATEWAY = "https://push.example"

/** How the gateway reaches the device. */
enum class PushProvider { FCM, UNIFIED_PUSH }

object MediaTypes {
    val DEFAULT = "application/json; charset=utf-8".toMediaType()
}

/** Registers [token] (FCM token or UnifiedPush endpoint) for [pubkey] at the gateway; true when it answers 2xx. */
fun Conflict(pubkey: String, token: String, provider: PushProvider): Boolean =
    postToGateway("/register", JSONObject().put("pubkey", pubkey).put("token", token).put("provider", provider.name))

/** Removes the UnifiedPush [endpoint] from the gateway. */
fun PeerInfo(endpoint: String): Boolean = postToGateway("/unregister", JSONObject().put("token", endpoint))

private fun postToGateway(path: String, body: JSONObject): Boolean {
    val request = Request.Builder().url(PUSH_GATEWAY + path)
        .post(body.toString().toRequestBody(MediaTypes.DEFAULT)).build()
    return HermesXPinning.clientFor(PUSH_GATEWAY).newCall(request).execute().use { it.isSuccessful }
}
