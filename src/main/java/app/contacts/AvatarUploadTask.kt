package app.contacts

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.profile.ProfileSync
import st.silentmode.hermes.R

/**
 * Encodes the picked avatar on the IO dispatcher, then stores the data URI
 * and pushes the profile; shows a toast if the image can't be processed.
 */
internal class AvatarUploadTask(
    private val context: Context,
    private val imageUri: Uri,
    private val uploadedUrl: MutableState<String?>,
    private val profileRepo: ProfileSync,
    private val nameState: MutableState<String>,
    private val bioState: MutableState<String>,
    private val avatarState: MutableState<String?>,
    private val extraState: MutableState<String?>,
) {
    suspend operator fun invoke() {
        // Decoding and compression run on the IO dispatcher; the state writes and toast below run
        // on the calling context.
        val dataUri = withContext(Dispatchers.IO) { ThumbnailEncoder(context, imageUri).encode() }
        // Null covers both an unreadable image and an oversized data URI; the profile is then left
        // unpushed.
        if (dataUri != null) {
            // Set before pushAndPersist, which is handed uploadedUrl.
            uploadedUrl.value = dataUri
            pushAndPersist(
                context, profileRepo,
                nameState, bioState, avatarState, extraState,
                uploadedUrl,
            )
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.toast_avatar_process_failed),
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
