/*
 * Looks up a handle in the public directory with a pinned HTTP client, running on the IO
 * dispatcher. It returns null for an invalid handle, any non-2xx status, a missing body, an
 * npub_hex that is not 64 characters, or any thrown error.
 */
package app.directory

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

import org.json.JSONObject

import st.silentmode.hermes.net.HermesXPinning

/** Fetch directory entry by handle. Anonymous GET; no auth. */
suspend fun fetchDirectoryEntry(handle: String): DirectoryEntry? = withContext(Dispatchers.IO) {
    // Normalizing first makes " Alice " and "alice" query the same path, and the returned entry
    // carries the normalized form.
    val h = handle.trim().lowercase()
    if (!Pattern.matches("^[a-z0-9_]{3,20}$", h)) return@withContext null
    val url = "https://directory.example/id/u/$h"
    val req = Request.Builder().url(url).get().build()
    try {
        HermesXPinning.clientFor(url).newCall(req).execute().use { r ->
            if (r.code == 404) return@withContext null
            if (!r.isSuccessful) return@withContext null
            val bodyStr = r.body?.string() ?: return@withContext null
            val j = JSONObject(bodyStr)
            val npubHex = j.optString("npub_hex", "")
            if (npubHex.length != 64) return@withContext null
            // A missing or blank display name becomes null.
            val dn = j.optString("display_name", null)?.takeIf { it.isNotBlank() }
            DirectoryEntry(
                handle = h,
                npubHex = npubHex.lowercase(),
                displayName = dn,
                updatedAtMs = j.optLong("updated_at", 0L),
            )
        }
    } catch (_: Throwable) {
        // Parse errors also end here, so callers cannot tell a failure from a missing entry.
        null
    }
}
