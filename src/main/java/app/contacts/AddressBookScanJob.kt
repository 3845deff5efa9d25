/*
 * Starts a background address-book lookup when scanning is switched on and a fresh scan is needed.
 * The shared MutableState objects carry state to and from the launched coroutine: scanning marks a
 * running job, pending is cleared before the job starts, and result receives the matches. The
 * last-scan time is read from the "hermes.settings" preferences.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.bns.PhoneMatch
import app.profile.ProfileSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

class AddressBookScanJob(
    val context: Context,
    val addresses: List<*>,
    val scanEnabled: MutableState<Boolean>,
    val scanning: MutableState<Boolean>,
    val session: HermesSession?,
    val scope: CoroutineScope,
    val pending: MutableState<String?>,
    val settings: ProfileSync,
    val source: String,
    val result: MutableState<List<PhoneMatch>>
) {
    fun start() {
        // A disabled scan leaves every state untouched.
        if (!scanEnabled.value) return
        val prefs = context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
        // A missing key gives 0, so a first run always counts as stale.
        val lastScan = prefs.getLong("addrbook-last-scan-at", 0L)
        // Rescan when the last scan is older than six hours
        val stale = System.currentTimeMillis() - lastScan > 21_600_000L
        // A scan is needed only when none is running and either no addresses are known or the last
        // scan is stale.
        if (!scanning.value && (addresses.isEmpty() || stale)) {
            // Without a session nothing is launched and scanning stays false.
            val sess = session ?: return
            // Setting scanning before launch makes repeated start() calls skip while a job is in
            // flight.
            scanning.value = true
            pending.value = null
            scope.launch { searchLookupCoroutine(sess, settings, context, source, result, pending, scanning) }
        }
    }
}
