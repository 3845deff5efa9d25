package st.silentmode.hermes.crypto

import java.security.MessageDigest
import java.security.SecureRandom
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * BIP-39 mnemonic generation and validation. 12- to 24-word mnemonics
 * are supported. The passphrase is applied at the [bip39ToSeed]
 * boundary; this layer handles only the wordlist round-trip.
 *
 * Validation includes the BIP-39 checksum per spec: the appended checksum
 * bits are re-derived from the entropy and compared against what's
 * decoded from the input words.
 */

/** Generate a fresh BIP-39 mnemonic at [entropyBits] (128/160/192/224/256). */
fun generateMnemonic(
    wordlist: Bip39Wordlist,
    entropyBits: Int = 128,
): String {
    // Only the five BIP-39 entropy sizes are accepted. Each gives a whole number of 11-bit words.
    require(entropyBits in setOf(128, 160, 192, 224, 256)) { "entropy bits must be 128/160/192/224/256" }
    val entropyBytes = ByteArray(entropyBits / 8)
    SecureRandom().nextBytes(entropyBytes)
    return mnemonicFromEntropy(entropyBytes, wordlist)
}

/**
 * Build a mnemonic from raw entropy plus its checksum bits. Entropy bytes
 * length determines the word count: 16 → 12 words, 32 → 24 words, etc.
 */
internal fun mnemonicFromEntropy(
    entropyBytes: ByteArray,
    wordlist: Bip39Wordlist,
): String {
    require(entropyBytes.size in setOf(16, 20, 24, 28, 32)) {
        "entropy must be 16/20/24/28/32 bytes"
    }
    val entropyBitCount = entropyBytes.size * 8
    // Checksum length is ENT/32. For example, 128 bits gives 4 checksum bits, 132 total bits and
    // 12 words; 256 gives 8 bits and 24 words.
    val checksumBits = entropyBitCount / 32
    val digest = MessageDigest.getInstance("SHA-256").digest(entropyBytes)

    // Total bits = entropy + checksum. Word count = total / 11.
    val totalBits = entropyBitCount + checksumBits
    val bits = IntArray(totalBits)
    for (i in 0 until entropyBitCount) {
        // Bits are taken MSB-first. Masking with 0x01 after ushr makes sign extension from toInt
        // irrelevant.
        bits[i] = (entropyBytes[i / 8].toInt() ushr (7 - (i % 8))) and 0x01
    }
    for (i in 0 until checksumBits) {
        // There are at most 8 checksum bits, so only digest[0] is ever read.
        bits[entropyBitCount + i] =
            (digest[i / 8].toInt() ushr (7 - (i % 8))) and 0x01
    }

    val wordCount = totalBits / 11
    val words = ArrayList<String>(wordCount)
    for (w in 0 until wordCount) {
        var idx = 0
        // Eleven bits give an index in 0..2047, which is always within the 2048-word list.
        for (b in 0 until 11) idx = (idx shl 1) or bits[w * 11 + b]
        words.add(wordlist.words[idx])
    }
    return words.joinToString(" ")
}

/**
 * Decode is intentionally NOT modelled; this layer only validates that
 * a word sequence parses against [wordlist] and that its checksum
 * round-trips. The 512-bit seed comes from [bip39ToSeed]
 * (PBKDF2-HMAC-SHA512).
 *
 * Returns true iff the word count is valid, every word is in the list
 * AND the BIP-39 checksum re-derives correctly.
 */
fun isValidMnemonic(
    phrase: String,
    wordlist: Bip39Wordlist,
): Boolean {
    val words = normaliseMnemonic(phrase).split(" ").filter { it.isNotEmpty() }
    if (words.size !in setOf(12, 15, 18, 21, 24)) return false

    val indices = IntArray(words.size)
    words.forEachIndexed { i, w ->
        val idx = wordlist.indexOf(w) ?: return false
        indices[i] = idx
    }

    val totalBits = words.size * 11
    // There is one checksum bit per 33 bits. For example, 12 words give 132 bits, 4 of them
    // checksum and 128 entropy (16 bytes).
    val checksumBits = totalBits / 33
    val entropyBits = totalBits - checksumBits

    // Reconstruct entropy bytes from the index bits.
    val entropyByteCount = entropyBits / 8
    val entropyBytes = ByteArray(entropyByteCount)

    var byteCursor = 0
    var acc = 0
    var accBits = 0

    // Stream the 11-bit groups MSB-first into entropy bytes; the trailing
    // checksum bits remain in the low end of the accumulator.
    for (idx in indices) {
        // Bits shifted off the top of the Int are stale. Reads never reach above bit 25, so the
        // overflow is harmless.
        acc = (acc shl 11) or idx
        accBits += 11
        // Once all entropy bytes are filled, the remaining low accBits bits are exactly the
        // checksum bits.
        while (accBits >= 8 && byteCursor < entropyByteCount) {
            accBits -= 8
            entropyBytes[byteCursor] = ((acc ushr accBits) and 0xFF).toByte()
            byteCursor++
        }
    }

    // Re-derive checksum.
    val digest = MessageDigest.getInstance("SHA-256").digest(entropyBytes)
    val checksumMask = (1 shl checksumBits) - 1
    val high8 = digest[0].toInt() and 0xFF
    // The expected checksum is the top checksumBits bits of the first digest byte.
    val expected = (high8 ushr (8 - checksumBits)) and checksumMask
    val actual = acc and checksumMask
    return expected == actual
}

/**
 * NFKD-normalises [input], trims it, collapses whitespace runs to single
 * spaces and lowercases the result.
 */
fun normaliseMnemonic(input: String): String {
    val nfkd = Normalizer.normalize(input, Normalizer.Form.NFKD)
    val collapsed = Pattern.compile("\\s+").matcher(nfkd.trim()).replaceAll(" ")
    // Locale.ROOT keeps lowercasing independent of the device locale.
    return collapsed.lowercase(Locale.ROOT)
}
