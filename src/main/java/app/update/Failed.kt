/*
 * Download outcome that carries the message explaining why the download failed.
 */
package app.update

data class Failed(
    val message: String
) : ReleaseState()
