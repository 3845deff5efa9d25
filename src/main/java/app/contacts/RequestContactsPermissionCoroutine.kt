/*
 * Asks for contact read permission when the flag says it is not granted; otherwise starts a
 * contact sync in the given scope.
 */
package app.contacts

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun RequestContactsPermissionCoroutine(
    permissionLauncher: ActivityResultLauncher<String>,
    scope: CoroutineScope,
    permissionGranted: MutableState<Boolean>,
    context: Context,
    syncState: MutableState<Any?>
) {
    if (!permissionGranted.value) {
        // This call leaves permissionGranted unchanged; any grant must be handled by the
        // launcher's result callback.
        permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
    } else {
        // If permission already granted, just trigger sync
        scope.launch { syncContacts(context, syncState) }
    }
}
