/*
 * Asks for READ_CONTACTS when the flag in contactsGrantedState is false and stops there; when the
 * flag is true it starts LoadContactsJob in the given scope to fill contactsState.
 */
package app.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Requests READ_CONTACTS when it isn't granted yet, otherwise loads the contacts in [scope].
 */
internal class ContactsPermissionJob(
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val scope: CoroutineScope,
    private val contactsGrantedState: androidx.compose.runtime.MutableState<Boolean>,
    private val context: Context,
    private val contactsState: androidx.compose.runtime.MutableState<List<Any>>
) {
    suspend fun run() {
        if (!contactsGrantedState.value) {
            permissionLauncher.launch(android.Manifest.permission.READ_CONTACTS)
            return
        }
        // Loading runs as a separate coroutine in scope, so run returns without waiting for the
        // contacts.
        scope.launch {
            LoadContactsJob(context, contactsState).run()
        }
    }
}
