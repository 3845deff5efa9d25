package devices

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import st.silentmode.hermes.crypto.fromHex
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.Nip17
import util.AppActions

/**
 * The devices of this identity. Each device sends itself a device record
 * `{"deviceId":…,"label":…}` (a NIP-17 chat to its own key), so every device that shares the
 * identity, e.g. one linked by a device link, receives the records of the others.
 */
object DeviceStore {
    /** A device as its newest record shows it; [seenAt] is the record's time in seconds. */
    data class Device(val id: String, val label: String, val seenAt: Long)

    private val state = MutableStateFlow<List<Device>>(emptyList())
    val devices: StateFlow<List<Device>> = state.asStateFlow()

    /** Sends this device's record (id from `hermes.device-id`, label [AppActions.deviceName]) to our own key. */
    fun announce(context: Context, session: HermesSession): Int {
        val id = context.applicationContext.getSharedPreferences("hermes.device-id", Context.MODE_PRIVATE)
            .getString("device-id", null) ?: return 0
        val record = JSONObject().put("deviceId", id).put("label", AppActions.deviceName(context)).toString()
        return session.relays.publish(Nip17.wrapChat(session.skBytes, session.pubkeyHex.fromHex(), record).wrap)
    }

    /** Takes a device record of our own key received at [createdAt]. */
    fun onRecord(text: String, createdAt: Long) {
        val json = runCatching { JSONObject(text) }.getOrNull() ?: return
        val device = Device(json.optString("deviceId"), json.optString("label"), createdAt)
        // An older record than the one held (relays replay history) changes nothing.
        state.update { list ->
            if (list.any { it.id == device.id && it.seenAt > createdAt }) list else list.filter { it.id != device.id } + device
        }
    }
}
