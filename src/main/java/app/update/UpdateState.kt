package app.update

import java.io.File

/** The update check's and download's state, which the banner and the about page show. */
sealed class UpdateState {
    object Idle : UpdateState()
    object Checking : UpdateState()
    object NoUpdate : UpdateState()
    object Unknown : UpdateState()
    data class Available(val release: Release) : UpdateState()
    data class Downloading(val release: Release, val downloadedBytes: Long, val totalBytes: Long) : UpdateState()
    data class ReadyToInstall(val release: Release, val apk: File) : UpdateState()
    data class Error(val release: Release?, val message: String) : UpdateState()
}
