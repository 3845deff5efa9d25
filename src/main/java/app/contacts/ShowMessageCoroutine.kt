/*
 * Ensures a conversation with the given key exists, doing the inbox work on the IO dispatcher,
 * then opens it and calls onDone, in that order.
 */
package app.contacts

import android.content.Context
import app.hermes.messaging.Inbox
import common.openConversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun showMessageCoroutine(
    ctx: Context,
    pubkey: String,
    onDone: () -> Unit,
    inbox: Inbox
) {
    withContext(Dispatchers.IO) { inbox.ensureConversation(pubkey) }
    openConversation(ctx, pubkey, null)
    onDone()
}
