package app.update

import java.io.File

/** What the update banner shows; Idle until a check finds a release. */
sealed class UpdateState {
    object Idle : UpdateState()
    data class Available(val release: Release) : UpdateState()
    data class Downloading(val release: Release, val downloadedBytes: Long, val totalBytes: Long) : UpdateState()
    data class ReadyToInstall(val release: Release, val apk: File) : UpdateState()
    data class Failed(val release: Release?, val message: String) : UpdateState()
}
