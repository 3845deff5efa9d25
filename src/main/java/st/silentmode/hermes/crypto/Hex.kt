/*
 * Converts between byte arrays and hex text: toHex emits two lowercase digits per byte, while
 * fromHex accepts either case.
 */
package st.silentmode.hermes.crypto

private val HEX_CHARS = "0123456789abcdef".toCharArray()

fun ByteArray.toHex(): String {
    val out = CharArray(size * 2)
    for (i in indices) {
        // Masking makes the value 0..255, so -1 becomes 255 and encodes as "ff".
        val b = this[i].toInt() and 0xFF
        out[i * 2] = HEX_CHARS[b ushr 4]
        out[i * 2 + 1] = HEX_CHARS[b and 0x0F]
    }
    return String(out)
}

fun String.fromHex(): ByteArray {
    // Odd-length input gets a leading zero, so "abc" becomes "0abc" and decodes to 0x0a, 0xbc.
    val s = if (length and 1 == 1) "0$this" else this
    require(s.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) { "non-hex char" }
    return ByteArray(s.length / 2) { i ->
        ((Character.digit(s[i * 2], 16) shl 4) or Character.digit(s[i * 2 + 1], 16)).toByte()
    }
}
