/*
 * Prepares a thread when it is opened. For a non-group thread it starts an inbox sync in the
 * background, and tracks the id as a pubkey when it has 64 characters. It then clears the thread's
 * notification, syncs the thread and finishes the sync.
 */
package app.ui

import android.content.Context
import app.inbox.ContactsSource
import app.notice.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import profile.sync.SessionState
import st.silentmode.hermes.nostr.threadIdIsGroup

private suspend fun SessionLoader(
    threadId: String,
    repository: ContactsSource?,
    viewModel: SessionState?,
    context: Context,
) {
    if (!threadIdIsGroup(threadId)) {
        if (repository != null) {
            // Launched on the client scope with the IO dispatcher and not awaited, so the
            // syncThread call below runs in the caller without waiting for it.
            repository.client.scope.launch(Dispatchers.IO) {
                repository.syncInbox(threadId)
            }
        }
        val vm = viewModel
        if (vm != null) {
            val pk = threadId.lowercase()
            // Only lowercased ids of exactly 64 characters are appended to trackedPubkeys.
            if (pk.length == 64) {
                vm.trackedPubkeys.value = vm.trackedPubkeys.value + pk
            }
        }
    }
    NotificationHelper.dismiss(context, threadId)
    repository?.syncThread(threadId)
    repository?.finishSync(context, threadId)
}
