/*
 * Unregisters a UnifiedPush endpoint through a PeerInfo call on the IO dispatcher. It does nothing
 * for a null endpoint and ignores any failure.
 */
package app.poll.support

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun unregisterUnifiedPush(endpoint: String?) {
    if (endpoint == null) return
    runCatching {
        MediaTypes.DEFAULT
        withContext(Dispatchers.IO) {
            PeerInfo(endpoint)
        }
    }
}
