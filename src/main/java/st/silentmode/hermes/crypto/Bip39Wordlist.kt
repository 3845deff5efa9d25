package st.silentmode.hermes.crypto

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Loads the BIP-39 English wordlist (2048 words) from APK assets.
 *
 * The wordlist is bundled at `assets/bip39-english.txt` (one word per
 * line). Length validation enforces the 2048-entry contract before the
 * [Bip39Wordlist] is exposed to callers.
 */
class Bip39Wordlist(val words: List<String>) {

    init {
        // Indices are 11 bits wide, so the list must hold exactly 2^11 entries.
        require(words.size == 2048) {
            "BIP-39 wordlist must be exactly 2048 words, got ${words.size}"
        }
    }

    /**
     * If a word appears twice, associate keeps its last index.
     */
    private val index: Map<String, Int> = words
        .withIndex()
        .associate { (i, w) -> w to i }

    /** Index of [word] within the wordlist, or null if not a valid BIP-39 word. */
    fun indexOf(word: String): Int? = index[word]

    companion object {
        @Volatile private var cached: Bip39Wordlist? = null

        /**
         * Returns the process-cached wordlist, loading on first call.
         * Side effects: reads the asset stream once. Returning the same
         * instance avoids re-decoding the 2048-line text file on every
         * mnemonic operation.
         */
        fun loadFrom(context: Context): Bip39Wordlist {
            // This is double-checked locking. The @Volatile read skips the lock once the list is
            // loaded.
            cached?.let { return it }
            synchronized(this) {
                cached?.let { return it }
                // Blank lines and surrounding whitespace are dropped before the size check. If the
                // constructor throws, cached stays null and the next call retries the load.
                val loaded = context.assets.open("bip39-english.txt").use { stream ->
                    BufferedReader(InputStreamReader(stream, Charsets.UTF_8))
                        .readLines()
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .let { Bip39Wordlist(it) }
                }
                cached = loaded
                return loaded
            }
        }
    }
}
