/*
 * Downloads a JSON array of name records and turns each into a BnsEntry keyed by its lowercased
 * name. It then answers exact lookups and ranked searches over that map. lookup and search both
 * get the map through fetchCoroutine on the IO dispatcher. fetchCoroutine reuses cachedIndex while
 * it is younger than CACHE_TTL_MS, and otherwise calls fetchIndex under fetchLock. fetchIndex
 * makes the blocking HTTP call and hands the body to parseIndex.
 */
package app.contacts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import st.silentmode.hermes.net.HermesXPinning
import st.silentmode.hermes.nostr.npubDecode
import java.util.Locale
import java.util.regex.Pattern

object BnsIndex {
    /**
     * Matches exactly 64 lowercase hex digits, so callers lowercase their input before testing.
     */
    @JvmField
    val hexKeyPattern = Regex("^[0-9a-f]{64}$")

    private const val INDEX_URL = "https://downloads.example/bns-name-index.json"

    // The cached index stays valid for one hour
    const val CACHE_TTL_MS: Long = 3600000L

    /**
     * Last parsed index, read without the lock on the fast path and replaced only while fetchLock
     * is held.
     */
    @JvmField
    @Volatile
    var cachedIndex: Map<String, BnsEntry>? = null

    /**
     * Wall-clock milliseconds of the last store into cachedIndex, compared against CACHE_TTL_MS.
     */
    @JvmField
    @Volatile
    var cachedAt: Long = 0L

    @JvmField
    val fetchLock = Mutex()

    // Fetches and parses the index (blocking, call on IO)
    @JvmStatic
    fun fetchIndex(): HashMap<String, BnsEntry>? {
        // A non-success status, a missing body, a network error or a JSONException from parseIndex
        // all yield null.
        return try {
            val request = Request.Builder().url(INDEX_URL).get().build()
            HermesXPinning.clientFor(INDEX_URL).newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body ?: return null
                parseIndex(body.string())
            }
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseIndex(raw: String): HashMap<String, BnsEntry> {
        val array = JSONArray(raw)

        // Capacity is the array length but at least 16, so 3 records give 16.
        val entries = HashMap<String, BnsEntry>(
            array.length().takeIf { it >= 16 } ?: 16
        )

        for (index in 0 until array.length()) {
            val obj = array.optJSONObject(index) ?: continue
            // Keys are lowercased and must contain a dot, so "Alice.X" is stored as "alice.x" and
            // "alice" is skipped.
            val name = obj.optString("name", "").lowercase(Locale.ROOT)
            if (name.isEmpty() || !name.contains('.')) {
                continue
            }
            val records = obj.optJSONObject("records") ?: continue

            val pubkeyRaw = records.optString("np", "").trim()

            // Accepts 64-digit hex in any case, stored lowercase, or an npub1 string decoded by
            // npubDecode. A decode failure or any other form skips the record.
            val pubkeyHex = when {
                pubkeyRaw.isEmpty() -> null
                hexKeyPattern.matches(pubkeyRaw.lowercase(Locale.ROOT)) -> pubkeyRaw.lowercase(
                    Locale.ROOT
                )

                pubkeyRaw.lowercase(Locale.ROOT).startsWith("npub1") ->
                    runCatching { npubDecode(pubkeyRaw.lowercase(Locale.ROOT)) }.getOrNull()

                else -> null
            } ?: continue

            val nrRaw = records.optString("nr", "")

            val relays = if (nrRaw.isBlank()) {
                emptyList<String>()
            } else {
                nrRaw.split(Regex("[,\\s]+"))
                    .map { it.trim() }.filter {
                        Pattern.compile(
                            "^wss?://.+",
                            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
                        ).matcher(it).matches()
                    }.toSet().toList()
            }

            // A later record with the same lowercased name replaces the earlier one, and a missing
            // height becomes 0.
            entries[name] = BnsEntry(
                name = name, pubkeyHex = pubkeyHex, relayList = relays, height = obj.optInt(
                    "height", 0
                )
            )
        }
        return entries
    }

    suspend fun lookup(name: String): BnsEntry? {
        val q = name.lowercase(Locale.ROOT).trim()
        if (q.isEmpty()) return null
        // Matches only exactly against the lowercased, trimmed name; a blank name returns null
        // without fetching.
        return withContext(Dispatchers.IO) { fetchCoroutine() }[q]
    }

    // Prefix matches come first, then substring matches
    suspend fun search(query: String, limit: Int): List<BnsEntry> {
        val needle = query.lowercase(Locale.ROOT).trim()
        if (needle.isEmpty()) {
            return emptyList()
        }
        val entryValues = withContext(Dispatchers.IO) { fetchCoroutine() }.values

        // A hit can be on the whole name or on its last dot-separated label, so "bo" matches
        // "alice.bob".
        val prefixMatches = entryValues
            .filter { it.name.startsWith(needle) || it.name.substringAfterLast('.').startsWith(needle) }

        val containsMatches = entryValues
            .filter { !it.name.startsWith(needle) && !it.name.substringAfterLast('.').startsWith(needle) }
            .filter { it.name.contains(needle) || it.name.substringAfterLast('.').contains(needle) }
        // Each group is sorted by name length, with prefix hits first. For needle "al", the names
        // al.x, x.alpha and pal.x give [al.x, x.alpha, pal.x].
        return (prefixMatches.sortedBy { it.name.length } + containsMatches.sortedBy { it.name.length }).take(

            limit
        )
    }

}
