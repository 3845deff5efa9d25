/*
 * Downloads and verifies a release on the IO dispatcher while publishing progress as Downloading
 * states. It then maps the outcome to ReadyToInstall or Error and, when the APK is ready, launches
 * the installer.
 */
package app.update

import android.content.Context
import app.ui.launchApkInstaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchRelease(release: Release, context: Context) {
    // Progress starts at zero bytes with a total of -1, and each download callback replaces this
    // state.
    Updater.state.value = UpdateState.Downloading(release = release, downloadedBytes = 0L, totalBytes = -1L)
    val state = withContext(Dispatchers.IO) {
        ReleaseDownload.downloadAndVerify(release, context) { downloadedBytes, totalBytes ->
            Updater.state.value = UpdateState.Downloading(
                release = release,
                downloadedBytes = downloadedBytes,
                totalBytes = totalBytes,
            )
        }
    }
    Updater.state.value = when (state) {
        is Verified -> UpdateState.ReadyToInstall(release = release, apk = state.apk)
        is Failed -> UpdateState.Error(release = release, message = state.message)
    }
    (Updater.state.value as? UpdateState.ReadyToInstall)?.let { ready ->
        launchApkInstaller(context, ready.apk)?.let { message ->
            Updater.state.value = UpdateState.Error(release = ready.release, message = message)
        }
    }
}
