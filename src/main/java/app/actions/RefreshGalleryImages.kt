/*
 * Reloads the recent-image list into Compose state only when enabled, running the query on the IO
 * dispatcher; when disabled the previous value stays.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshGalleryImages(
    enabledState: MutableState<Boolean>,
    context: Context,
    resultState: MutableState<List<RecentImage>>,
) {
    if (!enabledState.value) return
    resultState.value = withContext(Dispatchers.IO) { LoadGalleryImages(context).load() }
}
