/*
 * One parsed release entry; versionCode and signingCertSha256 may be null.
 */
package app.update

data class Release(
    val version: String,
    val versionCode: Int?,
    val filename: String,
    val sha256: String,
    val changes: String,
    val signingCertSha256: String?
)
