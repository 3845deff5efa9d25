package app.update

import android.content.Context
import java.io.File
import java.security.MessageDigest
import okhttp3.Request
import st.silentmode.hermes.net.HermesXPinning

/** The release manifest and the release file, fetched through [HermesXPinning]. */
object ReleaseDownload {
    private const val MANIFEST_URL = "https://updates.example/releases-manifest.json"

    /** The newest release the manifest lists for this platform; null when the fetch or parse fails. */
    fun loadLatestRelease(): Release? = runCatching {
        val request = Request.Builder().url(MANIFEST_URL).get().build()
        HermesXPinning.clientFor(MANIFEST_URL).newCall(request).execute().use { response ->
            response.body?.takeIf { response.isSuccessful }?.string()?.let { ReleaseChecker.parseLatestRelease(it) }
        }
    }.getOrNull()

    /**
     * Downloads the release file into files/updates, from the update host and then the mirror, reporting
     * (downloaded, total) bytes at most every 100 ms and once at the end. [Verified] only when the file's
     * SHA-256 matches the manifest's; a file already there with that hash is reused.
     */
    fun downloadAndVerify(release: Release, context: Context, progress: (Long, Long) -> Unit): ReleaseState {
        val dir = File(context.filesDir, "updates").apply { mkdirs() }
        val file = File(dir, release.filename)
        if (file.exists() && sha256Hex(file).equals(release.sha256, ignoreCase = true)) {
            progress(file.length(), file.length())
            return Verified(file)
        }
        if (file.exists() && !file.delete()) return Failed("cannot clear stale download at ${file.absolutePath}")
        var failure: String? = null
        for (url in listOf("https://updates.example/", "https://mirror.example/").map { it + release.filename }) {
            failure = try {
                download(url, file, progress)
            } catch (e: Exception) {
                file.delete()
                "${e.javaClass.simpleName}: ${e.message ?: "unknown"} ($url)"
            }
            if (failure == null && file.length() > 0) break
        }
        if (failure != null) return Failed("download error: $failure")
        if (!file.exists() || file.length() == 0L) return Failed("download produced an empty file")
        val actual = sha256Hex(file)
        if (!actual.equals(release.sha256, ignoreCase = true)) {
            file.delete()
            return Failed("sha-256 mismatch \u2014 refusing to install (expected ${release.sha256}, got $actual)")
        }
        return Verified(file)
    }

    /** Writes [url]'s body to [file]; returns the failure text, or null when a body was written. */
    private fun download(url: String, file: File, progress: (Long, Long) -> Unit): String? {
        val request = Request.Builder().url(url).get().build()
        HermesXPinning.clientFor(url).newCall(request).execute().use { response ->
            if (!response.isSuccessful) return "HTTP ${response.code} from $url"
            val body = response.body ?: return "empty body from $url"
            val total = body.contentLength()
            var done = 0L
            var lastEmit = 0L
            body.byteStream().use { input ->
                file.outputStream().use { out ->
                    val buf = ByteArray(32768)
                    while (true) {
                        val n = input.read(buf)
                        if (n <= 0) break
                        out.write(buf, 0, n)
                        done += n
                        val now = System.currentTimeMillis()
                        if (now - lastEmit > 100) { progress(done, total); lastEmit = now }
                    }
                }
            }
            progress(done, total)
            return null
        }
    }

    private fun sha256Hex(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(32768)
            while (true) { val n = input.read(buf); if (n <= 0) break; md.update(buf, 0, n) }
        }
        return md.digest().joinToString("") { "%02x".format(it) }
    }
}
