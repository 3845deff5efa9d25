/*
 * Wraps a signed payload and its signature, both base64url text, parsed from JSON or flattened
 * into a colon-separated tag.
 */
package st.silentmode.hermes.verify

import org.json.JSONObject

data class Attestation(
    val payloadB64u: String,
    val sigB64u: String,
) {
    fun toAttTag(): String = "tg:$payloadB64u:$sigB64u"

    companion object {
        fun fromJson(json: JSONObject?): Attestation? {
            if (json == null) return null
            val p = json.optString("payload", "")
            val s = json.optString("sig", "")
            // A missing or empty field yields null, as does a null object.
            if (p.isEmpty() || s.isEmpty()) return null
            return Attestation(p, s)
        }
    }
}
