/*
 * Finds the newest Android release in a JSON release list and decides whether it is newer than the
 * running version, comparing versions numerically segment by segment.
 */
package app.update

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Locale

object ReleaseChecker {
    suspend fun fetchLatestRelease(currentVersion: String): ReleaseStatus {
        val latest = withContext(Dispatchers.IO) { ReleaseDownload.loadLatestRelease() }
            ?: return ReleaseStatus.Unknown
        // The check is strictly greater, so an equal version gives NoUpdate: with current "1.2",
        // "1.2.0" is NoUpdate and "1.10" is Available.
        return if (compareVersions(latest.version, currentVersion) > 0) {
            Available(latest)
        } else {
            ReleaseStatus.NoUpdate
        }
    }

    /**
     * Entries are skipped when they are not objects, have another platform, an empty version, no
     * files object or an empty hash. Returns null when none are left.
     */
    fun parseLatestRelease(json: String): Release? {
        val releases = JSONObject(json).optJSONArray("releases") ?: return null
        var latest: Release? = null
        for (index in 0 until releases.length()) {
            val entry = releases.optJSONObject(index) ?: continue
            val platform = entry.optString("platform")
            if (platform != PLATFORM_ANDROID) continue
            val version = entry.optString("version").takeIf { it.isNotEmpty() } ?: continue
            val files = entry.optJSONObject("files") ?: continue
            // Only the first key of files is used, and its value is the hash.
            val filename = files.keys().asSequence().firstOrNull() ?: continue
            val sha256 = files.optString(filename).lowercase(Locale.ROOT).takeIf { it.isNotEmpty() } ?: continue
            // optInt gives 0 for a missing field, so zero and negative values become null.
            val versionCode = entry.optInt("versionCode").takeIf { it > 0 }
            val changes = entry.optString("changes")
            val signingCertSha256 = entry.optString("signingCertSha256").lowercase(Locale.ROOT).takeIf { it.isNotEmpty() }
            val candidate = Release(
                version = version,
                versionCode = versionCode,
                filename = filename,
                sha256 = sha256,
                changes = changes,
                signingCertSha256 = signingCertSha256,
            )
            // Ties keep the entry that came first.
            if (latest == null || compareVersions(candidate.version, latest.version) > 0) {
                latest = candidate
            }
        }
        return latest
    }

    /**
     * Missing segments count as 0, so "1" equals "1.0.0". For "1.10" against "1.9", the second
     * segment gives 10 > 9 and the result is 1.
     */
    fun compareVersions(a: String, b: String): Int {
        val left = a.split('.')
        val right = b.split('.')
        val length = maxOf(left.size, right.size)
        for (index in 0 until length) {
            val leftPart = left.getOrNull(index)?.parseLeadingInt() ?: 0
            val rightPart = right.getOrNull(index)?.parseLeadingInt() ?: 0
            if (leftPart != rightPart) return if (leftPart > rightPart) 1 else -1
        }
        return 0
    }

    private const val PLATFORM_ANDROID: String = "hermes-android"

    fun String.parseLeadingInt(): Int {
        // Reads only the leading digits: "3rc1" gives 3, while "" and "rc" give 0.
        return takeWhile { it in '0'..'9' }.ifEmpty { return 0 }.toInt()
    }
}
