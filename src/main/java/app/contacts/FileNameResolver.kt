/*
 * Receives the Uri from a document picker and starts repository work for it on the given scope.
 * The two public constructors take the same values in different orders. The one that starts with
 * the repository builds kind 1, which imports the content. The one that starts with the scope
 * builds kind 0, which records the file under a resolved name.
 */
package app.contacts

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.hermes.messaging.AliasRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Handles a picked document: [kind] 0 stores it under its display name, any other kind imports its content. */
class FileNameResolver private constructor(
    val kind: Int,
    val handler: AliasRepository?,
    val scope: CoroutineScope,
    val fallbackName: String?,
    val context: Context
) : (Uri?) -> Unit {

    constructor(handler: AliasRepository?, scope: CoroutineScope, fallbackName: String?, context: Context) :
        this(1, handler, scope, fallbackName, context)

    constructor(scope: CoroutineScope, context: Context, handler: AliasRepository?, fallbackName: String?) :
        this(0, handler, scope, fallbackName, context)

    override fun invoke(uri: Uri?) {
        if (kind == 0) {
            // In kind 0 a null Uri, such as from a cancelled pick, does nothing.
            if (uri != null) {
                // Display name from the provider, else the last path segment, else "file".
                val fileName = runCatching {
                    // If the query fails, runCatching turns the error into null, so a provider
                    // error falls back to the last path segment instead of throwing.
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
                    }
                }.getOrNull() ?: uri.lastPathSegment ?: "file"
                val repository = handler
                val entryId = fallbackName
                scope.launch { addFileEntry(repository, entryId, fileName) }
            }
        } else {
            val picked = uri!!
            val repository = handler
            // Without a repository, kind 1 does nothing.
            if (repository != null) {
                val entryId = fallbackName
                val context = context
                scope.launch { importFile(repository, entryId, context, picked) }
            }
        }
    }
}
