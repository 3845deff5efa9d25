/*
 * Returns the name index from BnsIndex's cache while it is younger than CACHE_TTL_MS. Otherwise
 * callers take fetchLock one at a time to refetch it.
 */
package app.contacts

import kotlinx.coroutines.sync.withLock

suspend fun fetchCoroutine(): Map<String, BnsEntry> {
    val cached = BnsIndex.cachedIndex
    if (cached != null && System.currentTimeMillis() - BnsIndex.cachedAt < BnsIndex.CACHE_TTL_MS) {
        return cached
    }

    val result = BnsIndex.fetchLock.withLock {
        // Re-check under the lock; another caller may have refreshed the index
        val again = BnsIndex.cachedIndex
        if (again != null && System.currentTimeMillis() - BnsIndex.cachedAt < BnsIndex.CACHE_TTL_MS) {
            again
        } else {
            // A failed fetch stores an empty map, so lookups find nothing until the TTL lapses.
            val fresh = BnsIndex.fetchIndex() ?: emptyMap()
            BnsIndex.cachedIndex = fresh
            BnsIndex.cachedAt = System.currentTimeMillis()
            fresh
        }
    }

    return result
}
