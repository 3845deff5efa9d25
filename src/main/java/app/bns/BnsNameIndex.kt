package app.bns

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import st.silentmode.hermes.net.HermesXPinning
import st.silentmode.hermes.nostr.npubDecode

/**
 * Resolves BNS names to a Nostr pubkey + relay list by reading the public
 * BNS name index, a JSON array of name rows.
 *
 * The index is cached in memory for an hour. A failed download or parse is
 * cached as an empty index for the same period.
 */
internal object BnsNameIndex {

    /** Location of the public BNS name index. */
    private const val INDEX_URL = "https://dl.bns-index.example/bns-name-index.json"

    /**
     * Read without the lock on the fast path, so writes must be visible across threads.
     */
    @Volatile
    private var cachedIndex: Map<String, BnsEntry>? = null
    @Volatile
    private var cachedAtMillis = 0L
    /**
     * A coroutine Mutex is not reentrant, so nothing inside the locked block may call ensureIndex
     * again.
     */
    private val lock = Mutex()

    /** 64 lowercase hex characters (a 32-byte key). */
    private val hexKeyPattern = Regex("^[0-9a-f]{64}$")

    /**
     * Look up a single BNS name. Returns null for an empty query or a name
     * that isn't in the index (including when the index couldn't be loaded).
     */
    suspend fun resolve(name: String): BnsEntry? {
        // Index keys are lowercase, so the query is lowercased to match.
        val needle = name.lowercase().trim()
        if (needle.isEmpty()) return null
        return ensureIndex()[needle]
    }

    /**
     * Linear scan over the indexed names. Names that start with [name], or
     * whose part after the last `.` does, come first; then names that merely
     * contain [name] (in full or in that last part). At most [limit] results.
     */
    suspend fun search(name: String, limit: Int): List<BnsEntry> {
        val needle = name.lowercase().trim()
        if (needle.isEmpty()) return emptyList()
        val matches = ensureIndex().values
        // The last-part test means "bt" ranks every ".btc" name as a prefix match.
        val prefix = matches.filter { it.name.startsWith(needle) || it.name.substringAfterLast('.').startsWith(needle) }
        // Excludes the prefix matches so no name is returned twice.
        val substring = matches.filter { !it.name.startsWith(needle) && !it.name.substringAfterLast('.').startsWith(needle) && (it.name.contains(needle) || it.name.substringAfterLast('.').contains(needle)) }
        // A negative limit makes take throw.
        return (prefix.sortedBy { it.name } + substring.sortedBy { it.name }).take(limit)
    }

    private suspend fun ensureIndex(): Map<String, BnsEntry> = withContext(Dispatchers.IO) {
        val cached = cachedIndex
        if (cached != null && System.currentTimeMillis() - cachedAtMillis < CACHE_TTL_MS) {
            return@withContext cached
        }
        lock.withLock {
            // Re-checked under the lock because another caller may have loaded the index while
            // this one waited.
            val refreshed = cachedIndex
            if (refreshed != null && System.currentTimeMillis() - cachedAtMillis < CACHE_TTL_MS) {
                return@withLock refreshed
            }
            // A failed load is stored as empty, so no retry happens until the hour passes.
            val loaded = loadNameIndex() ?: emptyMap()
            cachedIndex = loaded
            cachedAtMillis = System.currentTimeMillis()
            loaded
        }
    }

    /**
     * Fetches and parses the index. Returns null on a non-successful
     * response, a missing body, or any network or parse failure.
     */
    private fun loadNameIndex(): HashMap<String, BnsEntry>? {
        return try {
            val request = Request.Builder().url(INDEX_URL).get().build()
            val client = HermesXPinning.clientFor(INDEX_URL)
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use null
                val body = response.body?.string() ?: return@use null
                parseNameIndex(body)
            }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Walks the top-level JSON array and projects each row's `records`
     * subobject into a [BnsEntry]. Skips:
     *  - non-objects
     *  - rows missing a dotted `name`
     *  - rows without `records`
     *  - rows whose `records.np` is neither 64 hex chars nor a decodable `npub1…`
     */
    private fun parseNameIndex(raw: String): HashMap<String, BnsEntry> {
        val arr = JSONArray(raw)
        val out = HashMap<String, BnsEntry>(arr.length().coerceAtLeast(16))
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            val name = obj.optString("name", "").lowercase()
            if (name.isEmpty() || "." !in name) continue

            val records = obj.optJSONObject("records") ?: continue
            val npRaw = records.optString("np", "").trim()
            val pubkey = when {
                npRaw.isEmpty() -> null
                // Hex keys are accepted in any case and stored lowercase.
                npRaw.lowercase().matches(hexKeyPattern) -> npRaw.lowercase()
                npRaw.lowercase().startsWith("npub1") ->
                    runCatching { npubDecode(npRaw.lowercase()) }.getOrNull()
                else -> null
            } ?: continue

            val nrRaw = records.optString("nr", "")
            val relayList = if (nrRaw.isBlank()) emptyList() else
                nrRaw.split(Regex("[,\\s]+"))
                    .map { it.trim() }
                    .filter { it.matches(Regex("^wss?://.+", RegexOption.IGNORE_CASE)) }
                    .distinct()

            // When two rows share a name, the later row replaces the earlier one.
            out[name] = BnsEntry(name, pubkey, relayList, obj.optInt("height", 0))
        }
        return out
    }

    /** How long a loaded index stays cached: one hour, in milliseconds. */
    private const val CACHE_TTL_MS = 60L * 60L * 1000L
}
