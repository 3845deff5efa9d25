/*
 * Builds the JSON object for a Nostr subscription filter from optional fields plus arbitrary
 * single-letter tag filters.
 */
package st.silentmode.hermes.nostr

import org.json.JSONArray
import org.json.JSONObject

/**
 * Nostr subscription filter. Extras are appended verbatim to the wire
 * representation, so callers can express NIP-specific tags like `#P` /
 * `#p` / `#t` without changing this type.
 */
data class Filter(
    val ids: List<String>? = null,
    val authors: List<String>? = null,
    val kinds: List<Int>? = null,
    val tagE: List<String>? = null,
    val tagP: List<String>? = null,
    val tagD: List<String>? = null,
    val since: Long? = null,
    val until: Long? = null,
    val limit: Int? = null,
    val extraTags: Map<String, List<String>> = emptyMap(),
) {
    /**
     * Only non-null fields are written, so null omits a key while an empty list writes an empty
     * array.
     */
    fun toJson(): JSONObject {
        val o = JSONObject()
        if (ids != null) o.put("ids", JSONArray(ids))
        if (authors != null) o.put("authors", JSONArray(authors))
        if (kinds != null) o.put("kinds", JSONArray(kinds))
        if (tagE != null) o.put("#e", JSONArray(tagE))
        if (tagP != null) o.put("#p", JSONArray(tagP))
        if (tagD != null) o.put("#d", JSONArray(tagD))
        if (since != null) o.put("since", since)
        if (until != null) o.put("until", until)
        if (limit != null) o.put("limit", limit)
        // Extras are written last, so a key such as "#p" replaces the array from tagP. A malformed
        // key throws after the earlier fields have already been put.
        for ((k, v) in extraTags) {
            require(k.startsWith("#") && k.length == 2) { "extra tag key must look like '#x'" }
            o.put(k, JSONArray(v))
        }
        return o
    }
}
