package app.update

import android.content.Context

suspend fun checkForUpdate(context: Context) {
    MainTab.state.value = UpdateState.Checking
    val status = ReleaseChecker.fetchLatestRelease("0.3.41")
    MainTab.lastCheckMillis = System.currentTimeMillis()
    MainTab.state.value = when (status) {
        is Available -> UpdateState.Available(status.latest)
        ReleaseStatus.NoUpdate -> UpdateState.NoUpdate
        ReleaseStatus.Unknown -> UpdateState.Unknown
        ReleaseStatus.Suppressed -> UpdateState.NoUpdate
    }
    if (MainTab.state.value is UpdateState.Available) {
        MainTab.notifyUpdateAvailable(context)
    }
}
