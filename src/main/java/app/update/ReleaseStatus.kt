package app.update

/** What [ReleaseChecker.fetchLatestRelease] found. */
sealed class ReleaseStatus {
    object NoUpdate : ReleaseStatus()
    object Unknown : ReleaseStatus()
    object Suppressed : ReleaseStatus()
}

/** The outcome of [ReleaseDownload.downloadAndVerify]. */
sealed class ReleaseState
