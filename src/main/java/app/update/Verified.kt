/*
 * Download outcome that carries the APK file that passed verification.
 */
package app.update

import java.io.File

data class Verified(
    val apk: File
) : ReleaseState()
