/*
 * Runs one update check. It publishes Checking, compares the latest release with a fixed current
 * version, and records the check time. It then maps the outcome to an UpdateState and notifies
 * only when an update is available.
 */
package app.update

import android.content.Context

suspend fun checkForUpdate(context: Context) {
    Updater.state.value = UpdateState.Checking
    val status = ReleaseChecker.fetchLatestRelease("0.3.41")
    Updater.lastCheckMillis = System.currentTimeMillis()
    Updater.state.value = when (status) {
        is Available -> UpdateState.Available(status.latest)
        ReleaseStatus.NoUpdate -> UpdateState.NoUpdate
        ReleaseStatus.Unknown -> UpdateState.Unknown
        ReleaseStatus.Suppressed -> UpdateState.NoUpdate
    }
    if (Updater.state.value is UpdateState.Available) {
        Updater.notifyUpdateAvailable(context)
    }
}
