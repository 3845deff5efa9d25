/*
 * Deletes one thread and its messages through the store's dao, then shows a short toast from a
 * string resource.
 */
package app.ui

import android.content.Context
import app.hermes.messaging.AliasRepository

class DeleteThreadCoroutine(
    private val threadStore: AliasRepository?,
    private val threadId: String,
    private val context: Context
) {
    suspend fun run() {
        // A null store or dao skips deletion, but the toast still shows.
        threadStore?.dao?.deleteThreadAndMessages(threadId)
        android.widget.Toast.makeText(
            context,
            context.getString(2131427407),
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
