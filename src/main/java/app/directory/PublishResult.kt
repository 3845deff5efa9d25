/*
 * Sealed outcomes of a directory publish; only a network failure carries data, its message text.
 */
package app.directory

/** Outcome of [publishDirectoryEntry]. */
sealed class PublishResult {
    object Published : PublishResult()
    object NotFound : PublishResult()
    object Skipped : PublishResult()
    object Conflict : PublishResult()
    data class NetworkFailure(val message: String) : PublishResult()
}
