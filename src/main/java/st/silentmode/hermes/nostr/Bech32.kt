/*
 * Implements bech32 with the BIP-173 checksum, converting between a human-readable prefix plus
 * bytes and a checksummed text string. decode validates the characters, the letter case and the
 * overall shape before mapping the data characters to 5-bit values through CHARSET_REV and
 * checking the checksum. It then regroups those 5-bit values into bytes. encode runs the opposite
 * path: it regroups bytes into 5-bit values, then appends six checksum characters. Both directions
 * share hrpExpand and polymodStep, so the prefix is always part of the checksum.
 */
package st.silentmode.hermes.nostr

/**
 * Pure Kotlin BIP-173 bech32 (the original, NOT bech32m).
 *
 * Used for:
 *
 *   * `npub1...` ↔ hex pubkey (NIP-19)
 *   * `nsec1...` ↔ hex privkey (NIP-19)
 */
object Bech32 {
    private const val CHARSET = "qpzry9x8gf2tvdw0s3jn54khce6mua7l"
    /**
     * The table has 128 slots because decode only admits codes 0x21..0x7e; any character outside
     * CHARSET maps to -1.
     */
    private val CHARSET_REV = IntArray(128) { -1 }.also { rev ->
        for (i in CHARSET.indices) rev[CHARSET[i].code] = i
    }
    /**
     * polymodStep XORs in one of these five values for each set bit among the top five checksum
     * bits.
     */
    private val GENERATORS = intArrayOf(0x3B6A57B2, 0x26508E6D, 0x1EA119FA, 0x3D4233DD, 0x2A1462B3)

    data class Decoded(val hrp: String, val data: ByteArray)

    fun decode(s: String): Decoded {
        // Spec rejects mixed case, allows only printable ASCII.
        for (c in s) require(c.code in 0x21..0x7e) { "non-printable char in bech32" }
        val lower = s.lowercase()
        val upper = s.uppercase()
        require(s == lower || s == upper) { "mixed case" }
        val normalized = lower

        // The last '1' is used because the prefix itself may contain '1'.
        val sep = normalized.lastIndexOf('1')
        // A prefix of at least one character is required, and sep + 7 <= length leaves room for at
        // least the six checksum characters; the whole string may be at most 90 characters.
        require(sep >= 1 && sep + 7 <= normalized.length && normalized.length <= 90) { "bad bech32 shape" }
        val hrp = normalized.substring(0, sep)
        val data5 = IntArray(normalized.length - sep - 1) { i ->
            val v = CHARSET_REV[normalized[sep + 1 + i].code]
            require(v >= 0) { "non-bech32 char '${normalized[sep + 1 + i]}'" }
            v
        }
        require(verifyChecksum(hrp, data5)) { "bad bech32 checksum" }
        // Strip the trailing 6 checksum chars and convert from 5-bit groups
        // to 8-bit bytes.
        val payload5 = data5.copyOfRange(0, data5.size - 6)
        val bytes = convertBits5To8(payload5)
        return Decoded(hrp, bytes)
    }

    fun encode(hrp: String, data: ByteArray): String {
        require(hrp.isNotEmpty() && hrp.all { it.code in 0x21..0x7e }) { "bad hrp" }
        val data5 = convertBits(data, from = 8, to = 5, pad = true)
        val checksum = createChecksum(hrp, data5)
        val sb = StringBuilder(hrp.length + 1 + data5.size + 6)
        sb.append(hrp).append('1')
        for (b in data5) sb.append(CHARSET[b])
        for (b in checksum) sb.append(CHARSET[b])
        return sb.toString()
    }

    // ---------- internals --------------------------------------------------

    private fun convertBits5To8(values: IntArray): ByteArray {
        var acc = 0
        var bits = 0
        val out = ArrayList<Byte>()
        for (v in values) {
            acc = (acc shl 5) or v
            bits += 5
            while (bits >= 8) {
                bits -= 8
                out.add(((acc shr bits) and 0xff).toByte())
            }
        }
        // Leftover bits must number fewer than five and be zero; for example, 52 groups make 260
        // bits, which gives 32 bytes plus 4 zero bits.
        require(bits < 5) { "excess padding" }
        require(((acc shl (8 - bits)) and 0xff) == 0) { "non-zero padding" }
        return out.toByteArray()
    }

    private fun convertBits(input: ByteArray, from: Int, to: Int, pad: Boolean): IntArray {
        var acc = 0
        var bits = 0
        val out = ArrayList<Int>()
        val maxv = (1 shl to) - 1
        // With 8-to-5 conversion this is 4095, which keeps only the 12 bits still needed in acc.
        val maxAcc = (1 shl (from + to - 1)) - 1
        for (b in input) {
            val v = b.toInt() and 0xff
            acc = ((acc shl from) or v) and maxAcc
            bits += from
            while (bits >= to) {
                bits -= to
                out.add((acc shr bits) and maxv)
            }
        }
        if (pad) {
            // Remaining bits are left-aligned and zero-filled; 32 bytes yield 51 full groups plus
            // one group carrying 1 bit.
            if (bits > 0) out.add((acc shl (to - bits)) and maxv)
        } else {
            require(bits < from) { "excess padding" }
            require(((acc shl (to - bits)) and maxv) == 0) { "non-zero padding" }
        }
        return out.toIntArray()
    }

    private fun polymodStep(pre: Int): Int {
        val b = pre shr 25
        // Keeps the low 25 bits and shifts them up five, so the checksum stays within 30 bits.
        var chk = (pre and 0x1ffffff) shl 5
        for (i in GENERATORS.indices) {
            if (((b shr i) and 1) != 0) chk = chk xor GENERATORS[i]
        }
        return chk
    }

    /**
     * Produces the high 3 bits of each character, then a 0, then the low 5 bits; "npub" gives
     * [3,3,3,3,0,14,16,21,2].
     */
    private fun hrpExpand(hrp: String): IntArray {
        val out = IntArray(hrp.length * 2 + 1)
        for (i in hrp.indices) {
            val c = hrp[i].code
            out[i] = c shr 5
            out[i + hrp.length + 1] = c and 31
        }
        out[hrp.length] = 0
        return out
    }

    private fun verifyChecksum(hrp: String, data: IntArray): Boolean {
        val values = hrpExpand(hrp) + data
        var chk = 1
        for (v in values) chk = polymodStep(chk) xor v
        // The data is valid only when the running residue ends at exactly 1.
        return chk == 1
    }

    private fun createChecksum(hrp: String, data: IntArray): IntArray {
        val values = hrpExpand(hrp) + data + IntArray(6)
        var mod = 1
        for (v in values) mod = polymodStep(mod) xor v
        mod = mod xor 1
        // Six 5-bit groups are taken from the most significant end; i = 0 shifts by 25.
        return IntArray(6) { i -> (mod shr 5 * (5 - i)) and 31 }
    }
}
