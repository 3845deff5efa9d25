/*
 * Feeds each call phase change to a CallStateCollector built from the context, dropping repeated
 * phases so a run of equal phases reaches it once.
 */
package app.call

import android.content.Context
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import st.silentmode.hermes.call.CallManager

suspend fun CallStateCollector2(context: Context) {
    CallManager.callStateFlow
        .map { it.phase }
        .distinctUntilChanged()
        .collect(CallStateCollector(context))
}
