package app.profile

import android.content.Context
import android.net.Uri
import app.contacts.ThumbnailEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

/** The profile screen's name for [ProfileSync]: its stored profiles and the kind-0 publish. */
typealias ProfileRepository = ProfileSync

object ProfileRepositoryProvider {
    fun get(context: Context, session: HermesSession): ProfileRepository = ProfileSyncHolder.getOrCreate(context, session)
}

/** Publishes our kind-0 profile ([PublishProfileJob]) in the session's scope and stores it. */
fun ProfileRepository.publish(displayName: String?, username: String?, picture: String?, about: String?) {
    session.scope.launch(Dispatchers.IO) { PublishProfileJob(this@publish, displayName, username, picture, about)() }
}

/** The picked image as a 256-px JPEG data URL ([ThumbnailEncoder]); null when unreadable or too large. */
fun encodeAvatar(context: Context, uri: Uri): String? = ThumbnailEncoder(context, uri).encode()
