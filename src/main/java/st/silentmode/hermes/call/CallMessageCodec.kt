/*
 * Converts call-signal JSON text to typed CallMessage values and back, with no state kept between
 * calls. parse reads "type", requires a non-empty callId, builds the matching subtype and pairs it
 * with the dialect it saw. toJson writes callId and then the fields for each subtype, choosing the
 * upgrade spelling from the dialect it is given. Passing the dialect that parse returned into
 * toJson makes a reply use the sender's spelling.
 */
package st.silentmode.hermes.call

import app.call.CallDialect
import app.call.CallType
import org.json.JSONArray
import org.json.JSONObject

/**
 * Wire format for [CallMessage]: the JSON body of a call signal.
 */
object CallMessageCodec {

    /**
     * Parses call-signal content JSON into the typed [CallMessage] plus the
     * [CallDialect] it was encoded with, so a reply can echo the sender's dialect.
     * Returns `null` for invalid JSON, an unrecognized type or a payload missing
     * required fields. Both the camel and the kebab spelling of the upgrade
     * messages are recognized and the dialect recorded.
     */
    fun parse(content: String): Pair<CallMessage, CallDialect>? {
        // The JSONObject constructor throws on malformed text, so runCatching turns bad input into
        // a null result rather than an exception.
        val json = runCatching { JSONObject(content) }.getOrNull() ?: return null
        // optString gives "" for a missing key, so a message with no type falls through to the
        // else branch and yields null.
        val type = json.optString("type")
        // The return inside ifEmpty exits parse itself, so an empty or missing callId rejects
        // every type; the sdp and cand fields below are enforced the same way.
        val callId = json.optString("callId").ifEmpty { return null }
        // Only the three upgrade types accept two spellings, and every other branch records KEBAB.
        // Any media value other than "video" becomes AUDIO, and an absent or empty decline reason
        // becomes "declined". For ice, an absent mline gives null, while a present but non-numeric
        // one gives optInt's default of 0.
        return when (type) {
            "offer" -> Pair(
                CallMessage.Offer(
                    callId,
                    json.optString("sdp").ifEmpty { return null },
                    if (json.optString("media") == "video") CallType.VIDEO else CallType.AUDIO,
                ),
                CallDialect.KEBAB,
            )
            "answer" -> Pair(
                CallMessage.Answer(
                    callId,
                    json.optString("sdp").ifEmpty { return null },
                ),
                CallDialect.KEBAB,
            )
            "upgrade-offer", "upgradeOffer" -> Pair(
                CallMessage.UpgradeOffer(
                    callId,
                    json.optString("sdp").ifEmpty { return null },
                ),
                if (type == "upgradeOffer") CallDialect.CAMEL else CallDialect.KEBAB,
            )
            "upgrade-answer", "upgradeAnswer" -> Pair(
                CallMessage.UpgradeAnswer(
                    callId,
                    json.optString("sdp").ifEmpty { return null },
                ),
                if (type == "upgradeAnswer") CallDialect.CAMEL else CallDialect.KEBAB,
            )
            "upgrade-decline", "upgradeDecline" -> Pair(
                CallMessage.UpgradeDecline(
                    callId,
                    json.optString("reason").ifEmpty { "declined" },
                ),
                if (type == "upgradeDecline") CallDialect.CAMEL else CallDialect.KEBAB,
            )
            "ice" -> Pair(
                CallMessage.Ice(
                    callId,
                    json.optString("cand").ifEmpty { return null },
                    json.optString("mid").ifEmpty { null },
                    if (json.has("mline")) json.optInt("mline") else null,
                ),
                CallDialect.KEBAB,
            )
            "hangup" -> Pair(
                CallMessage.Hangup(callId, json.optString("reason").ifEmpty { null }),
                CallDialect.KEBAB,
            )
            "join" -> {
                // A missing or non-array participants value gives null here, which leads to an
                // empty list and not a rejection.
                val arr = json.optJSONArray("participants")
                val participants = buildList {
                    if (arr != null) for (i in 0 until arr.length()) {
                        // Entries are trimmed and lowercased before the check, so 64 uppercase hex
                        // digits with surrounding spaces are accepted in lowercase form. A
                        // 66-character entry, or a number turned into a string, is dropped.
                        val hex = arr.optString(i).trim().lowercase()
                        // only 64-character hex entries (32-byte keys) are kept.
                        if (hex.length == 64 && hex.all { it in '0'..'9' || it in 'a'..'f' }) {
                            add(hex)
                        }
                    }
                }
                // A Join is returned even when no entry passed the filter.
                Pair(CallMessage.Join(callId, participants), CallDialect.KEBAB)
            }
            "leave" -> Pair(
                CallMessage.Leave(callId, json.optString("reason").ifEmpty { null }),
                CallDialect.KEBAB,
            )
            "presence" -> Pair(
                CallMessage.Presence(
                    callId,
                    if (json.optString("media") == "video") CallType.VIDEO else CallType.AUDIO,
                    json.optBoolean("muted", false),
                ),
                CallDialect.KEBAB,
            )
            else -> null
        }
    }

    /**
     * Serializes [msg] to its JSON wire form. [dialect] selects the camel or
     * kebab spelling of the `type` for the upgrade messages; all other types
     * have a single spelling.
     */
    fun toJson(msg: CallMessage, dialect: CallDialect): String {
        val json = JSONObject().put("callId", msg.callId)
        when (msg) {
            is CallMessage.Offer -> {
                json.put("type", "offer")
                    .put("sdp", msg.sdp)
                    .put("media", if (msg.media == CallType.VIDEO) "video" else "audio")
            }
            is CallMessage.Answer -> json.put("type", "answer").put("sdp", msg.sdp)
            is CallMessage.Ice -> {
                json.put("type", "ice").put("cand", msg.candidate)
                // mid and mline are written only when set, and parse maps their absence back to
                // null, so both values round-trip.
                msg.sdpMid?.let { json.put("mid", it) }
                msg.sdpMLineIndex?.let { json.put("mline", it) }
            }
            is CallMessage.Hangup -> {
                json.put("type", "hangup")
                // reason is optional and omitted when absent.
                msg.reason?.let { json.put("reason", it) }
            }
            is CallMessage.UpgradeOffer -> json.put(
                "type",
                if (dialect == CallDialect.CAMEL) "upgradeOffer" else "upgrade-offer",
            ).put("sdp", msg.sdp)
            is CallMessage.UpgradeAnswer -> json.put(
                "type",
                if (dialect == CallDialect.CAMEL) "upgradeAnswer" else "upgrade-answer",
            ).put("sdp", msg.sdp)
            is CallMessage.UpgradeDecline -> json.put(
                "type",
                if (dialect == CallDialect.CAMEL) "upgradeDecline" else "upgrade-decline",
            ).put("reason", msg.reason)
            is CallMessage.Join -> {
                val arr = JSONArray()
                // Entries are written exactly as stored, and a receiving parse drops any that are
                // not 64 lowercase-able hex characters.
                for (p in msg.participants) arr.put(p)
                json.put("type", "join").put("participants", arr)
            }
            is CallMessage.Leave -> {
                json.put("type", "leave")
                // An empty reason is still written, but parse turns "" into null, so it comes back
                // as null.
                msg.reason?.let { json.put("reason", it) }
            }
            is CallMessage.Presence -> json.put("type", "presence")
                .put("media", if (msg.media == CallType.VIDEO) "video" else "audio")
                .put("muted", msg.muted)
        }
        // Presence always writes muted, so the receiver's default of false applies only to senders
        // that leave it out.
        return json.toString()
    }
}
