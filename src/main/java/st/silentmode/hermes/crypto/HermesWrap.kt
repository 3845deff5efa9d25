/*
 * Holds the salt, nonce, ciphertext, tag and scrypt cost parameters of a wrapped key, and converts
 * them to and from the JSON shape shown below. toJsonString writes each byte field as lowercase
 * hex through toHex. fromJsonString checks the version, cipher and kdf name before it decodes the
 * fields with fromHex. A string made by toJsonString therefore parses back to an equal instance.
 */
package st.silentmode.hermes.crypto

import org.json.JSONObject

// ───────────────────────────────────────────────────────────────────────
//  Wire format: the scrypt + AES-GCM container that wraps a secret key.
//
//    KDF    = scrypt  (default N=2^15, r=8, p=1)
//    Cipher = AES-256-GCM
//
//  JSON wire shape:
//    {
//      "v": 1,
//      "kdf":    { "name": "scrypt", "N": 32768, "r": 8, "p": 1,
//                  "salt": "<hex>" },
//      "cipher": "aes-256-gcm",
//      "nonce":  "<hex>",
//      "ct":     "<hex>",
//      "tag":    "<hex>"
//    }
// ───────────────────────────────────────────────────────────────────────

data class HermesWrap(
    val salt: ByteArray,
    val nonce: ByteArray,
    val ciphertext: ByteArray,
    val tag: ByteArray,
    val scryptN: Int = 1 shl 15,
    val scryptR: Int = 8,
    val scryptP: Int = 1,
) {
    /**
     * Builds the nested kdf object first so the outer object can embed it; v=1 and the cipher name
     * are fixed, matching what fromJsonString requires.
     */
    fun toJsonString(): String {
        val kdf = JSONObject()
            .put("name", "scrypt")
            .put("N", scryptN)
            .put("r", scryptR)
            .put("p", scryptP)
            .put("salt", salt.toHex())
        return JSONObject()
            .put("v", 1)
            .put("kdf", kdf)
            .put("cipher", "aes-256-gcm")
            .put("nonce", nonce.toHex())
            .put("ct", ciphertext.toHex())
            .put("tag", tag.toHex())
            .toString()
    }

    /**
     * Compares arrays by content: the generated data-class equals would compare array references,
     * so two wraps parsed from the same JSON would be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HermesWrap) return false
        return salt.contentEquals(other.salt) &&
            nonce.contentEquals(other.nonce) &&
            ciphertext.contentEquals(other.ciphertext) &&
            tag.contentEquals(other.tag) &&
            scryptN == other.scryptN && scryptR == other.scryptR &&
            scryptP == other.scryptP
    }
    /**
     * Uses content hashes in the same field order, multiplying by 31, so equal wraps hash equally.
     */
    override fun hashCode(): Int {
        var r = salt.contentHashCode()
        r = 31 * r + nonce.contentHashCode()
        r = 31 * r + ciphertext.contentHashCode()
        r = 31 * r + tag.contentHashCode()
        r = 31 * r + scryptN
        r = 31 * r + scryptR
        r = 31 * r + scryptP
        return r
    }

    companion object {
        fun fromJsonString(s: String): HermesWrap {
            val obj = JSONObject(s)
            // getInt throws JSONException when v is missing or not numeric, before require runs;
            // any other number gives IllegalArgumentException.
            require(obj.getInt("v") == 1) { "unsupported wrap v=${obj.optInt("v")}" }
            require(obj.getString("cipher") == "aes-256-gcm") {
                "unsupported cipher ${obj.getString("cipher")}"
            }
            val kdf = obj.getJSONObject("kdf")
            require(kdf.getString("name") == "scrypt") {
                "unsupported kdf ${kdf.getString("name")}"
            }
            // Cost parameters are taken as stored with no range check, and the hex fields may have
            // any length, including empty.
            return HermesWrap(
                salt = kdf.getString("salt").fromHex(),
                nonce = obj.getString("nonce").fromHex(),
                ciphertext = obj.getString("ct").fromHex(),
                tag = obj.getString("tag").fromHex(),
                scryptN = kdf.getInt("N"),
                scryptR = kdf.getInt("r"),
                scryptP = kdf.getInt("p"),
            )
        }
    }
}
