package app.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.R
import app.navigation.SessionState
import app.profile.readUriText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the text behind [uri] on the IO dispatcher. When there is text, it
 *  becomes the pending export payload and is handed on to [publishProfile];
 *  when the read gives nothing, a toast is shown instead. */
internal suspend fun loadUriText(
    context: Context,
    uri: Uri,
    pendingExportJson: MutableState<String?>,
    session: SessionState,
    códigoRes: MutableState<String?>,
    showCodeInputUi: MutableState<Boolean>,
    isBusy: MutableState<Boolean>,
    statusMessage: MutableState<String?>,
) {
    // Reading a content URI can block on disk or a provider, so it runs off the main thread;
    // execution resumes on the caller's dispatcher for the state writes and toast below.
    val text = withContext(Dispatchers.IO) { context.readUriText(uri) }
    if (text != null) {
        // The payload is stored before publishing, so publishProfile sees it through the shared
        // state it is passed.
        pendingExportJson.value = text
        publishProfile(context, session, códigoRes, showCodeInputUi, isBusy, statusMessage, pendingExportJson)
    } else {
        Toast.makeText(context, context.getString(R.string.uri_read_failed), Toast.LENGTH_LONG).show()
    }
}
