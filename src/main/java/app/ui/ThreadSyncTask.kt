/*
 * Syncs one thread and then finishes its sync. Nothing happens when the repository is null.
 */
package app.ui

import android.content.Context
import app.inbox.ContactsSource

private suspend fun ThreadSyncTask(repository: ContactsSource?, threadId: String, context: Context) {
    repository?.syncThread(threadId)
    repository?.finishSync(context, threadId)
}
