package app.share

import androidx.compose.runtime.mutableStateOf

/** Text shared into the app that waits for the user to pick the chat it goes to; null when none. */
object PendingShare {
    val text = mutableStateOf<String?>(null)
}
