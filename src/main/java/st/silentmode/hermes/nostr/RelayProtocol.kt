/*
 * Converts between relay wire frames, which are JSON arrays headed by a verb string, and Kotlin
 * values. Each encoder builds a JSONArray with the verb first, then appends a subscription id,
 * filters or an event object, and serializes it. EVENT and AUTH frames share eventToJsonObject, so
 * both carry the same event shape. decode reads the verb from element 0 and maps fixed positions
 * to RelayMessage fields, using parseEvent for embedded events. Any thrown error or unrecognised
 * verb yields RelayMessage.Unknown holding the raw line.
 */
package st.silentmode.hermes.nostr

import org.json.JSONArray
import org.json.JSONObject

/**
 * NIP-01 frame codec.
 *
 * Verbs:
 *  - REQ (NIP-01)            encode
 *  - CLOSE (NIP-01)          encode
 *  - AUTH (NIP-42)           encode + decode
 *  - EVENT (NIP-01)          encode + decode
 *  - OK (NIP-01)             decode
 *  - EOSE (NIP-01)           decode
 *  - CLOSED (NIP-01)         decode
 *  - NOTICE (NIP-01)         decode
 */
object RelayProtocol {

    fun encodeReq(subscriptionId: String, filters: List<Filter>): String {
        // An empty filter list throws IllegalArgumentException before any JSON is built, so a
        // frame like ["REQ","sub"] is never produced.
        require(filters.isNotEmpty()) { "REQ needs at least one filter" }
        val payload = JSONArray()
        payload.put("REQ")
        payload.put(subscriptionId)
        // Each filter becomes its own trailing element, so two filters give ["REQ", id, f1, f2]
        // rather than a nested array.
        for (f in filters) payload.put(f.toJson())
        return payload.toString()
    }

    fun encodeClose(subscriptionId: String): String {
        val payload = JSONArray()
        payload.put("CLOSE")
        payload.put(subscriptionId)
        return payload.toString()
    }

    /** Wrap a signed event for sending as `["EVENT", <event>]`. */
    fun encodeEvent(event: NostrEvent): String {
        val payload = JSONArray()
        payload.put("EVENT")
        payload.put(eventToJsonObject(event))
        return payload.toString()
    }

    /** NIP-42: `["AUTH", <signed auth event>]`. */
    fun encodeAuth(event: NostrEvent): String {
        val payload = JSONArray()
        payload.put("AUTH")
        payload.put(eventToJsonObject(event))
        return payload.toString()
    }

    /** Parse an inbound frame from a relay. Malformed or unknown verbs decode
     *  to [RelayMessage.Unknown] so the receive loop never crashes on a future
     *  verb we don't recognise yet. */
    fun decode(line: String): RelayMessage {
        return try {
            val arr = JSONArray(line)
            // optString returns an empty string when element 0 is missing, so an empty array
            // reaches the else branch instead of throwing.
            when (arr.optString(0)) {
                "EVENT" -> RelayMessage.Event(
                    subscriptionId = arr.getString(1),
                    event = parseEvent(arr.getJSONObject(2)),
                )
                "EOSE" -> RelayMessage.Eose(subscriptionId = arr.getString(1))
                "OK" -> RelayMessage.Ok(
                    eventId = arr.getString(1),
                    accepted = arr.getBoolean(2),
                    message = arr.optString(3, ""),
                )
                "CLOSED" -> RelayMessage.Closed(
                    subscriptionId = arr.getString(1),
                    message = arr.optString(2, ""),
                )
                "NOTICE" -> RelayMessage.Notice(message = arr.optString(1, ""))
                "AUTH" -> RelayMessage.Auth(challenge = arr.getString(1))
                else -> RelayMessage.Unknown(line)
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers missing positions, wrong types such as a non-boolean
            // OK flag, and failures inside parseEvent; for example ["EVENT","s"] with no event
            // object becomes Unknown.
            RelayMessage.Unknown(line)
        }
    }

    internal fun eventToJsonObject(e: NostrEvent): JSONObject {
        val tagsArr = JSONArray()
        // Tag order and value order are kept, so [["e","a"],["p","b"]] serializes back to the same
        // nested arrays that parseEvent reads.
        for (tag in e.tags) {
            val tagArr = JSONArray()
            for (value in tag) tagArr.put(value)
            tagsArr.put(tagArr)
        }
        return JSONObject()
            .put("id", e.id)
            .put("pubkey", e.pubkey)
            .put("created_at", e.createdAt)
            .put("kind", e.kind)
            .put("tags", tagsArr)
            .put("content", e.content)
            .put("sig", e.sig)
    }

    /**
     * All seven keys are required; a missing key or a non-string tag value throws JSONException,
     * which decode turns into Unknown.
     */
    internal fun parseEvent(o: JSONObject): NostrEvent {
        val tagsArr = o.getJSONArray("tags")
        val tags = ArrayList<List<String>>(tagsArr.length())
        for (i in 0 until tagsArr.length()) {
            val tagArr = tagsArr.getJSONArray(i)
            val tag = ArrayList<String>(tagArr.length())
            for (j in 0 until tagArr.length()) tag.add(tagArr.getString(j))
            tags.add(tag)
        }
        return NostrEvent(
            id = o.getString("id"),
            pubkey = o.getString("pubkey"),
            createdAt = o.getLong("created_at"),
            kind = o.getInt("kind"),
            tags = tags,
            content = o.getString("content"),
            sig = o.getString("sig"),
        )
    }
}
