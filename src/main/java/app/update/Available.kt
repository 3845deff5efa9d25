/*
 * Release status that carries the newer release the checker found.
 */
package app.update

data class Available(
    val latest: Release
) : ReleaseStatus()
