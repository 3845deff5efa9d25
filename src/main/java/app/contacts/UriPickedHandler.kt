/*
 * Turns a chosen content Uri into an avatar upload. A non-null Uri launches avatarUpload in the
 * signAndPublish scope with the context, the importer and all five state holders passed along.
 */
package app.contacts

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.profile.ProfileSync

class UriPickedHandler(
    val signAndPublish: CoroutineScope,
    val context: Context,
    val nameState: MutableState<String>,
    val importer: ProfileSync,
    val progressState: MutableState<Any?>,
    val logActivity: MutableState<Any?>,
    val resultState: MutableState<Any?>,
    val statusState: MutableState<Any?>
) : Function1<Uri?, Unit> {
    override fun invoke(uri: Uri?) {
        // A null Uri does nothing: no coroutine is started and no state is touched.
        if (uri != null) {
            this.signAndPublish.launch {
                avatarUpload(
                    context,
                    uri,
                    nameState,
                    importer,
                    progressState,
                    logActivity,
                    resultState,
                    statusState
                )
            }
        }
    }
}
