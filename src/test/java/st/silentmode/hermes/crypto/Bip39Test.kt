/*
 * Checks the mnemonic helpers with a wordlist loaded through the app context: a fixed entropy and
 * seed vector, lenient input, refused phrases and a freshly generated phrase.
 */
package st.silentmode.hermes.crypto

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Bip39Test {
    private val wordlist = Bip39Wordlist.loadFrom(ApplicationProvider.getApplicationContext())
    private val vector = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    @Test
    fun publishedVectorGivesMnemonicAndSeed() {
        assertEquals(vector, mnemonicFromEntropy(ByteArray(16), wordlist))
        assertEquals(
            "c55257c360c07c72029aebc1b53c05ed0362ada38ead3e3e9efa3708e53495531f09a6987599d18264c1e1c92f2cf141630c7a3c4ab7c81b2f001698e7463b04",
            bip39ToSeed(vector, "TREZOR").toHex(),
        )
        // Leading spaces and a capitalised first word still validate.
        assertTrue(isValidMnemonic("  Abandon " + vector.removePrefix("abandon "), wordlist))
    }

    @Test
    fun wrongChecksumWordAndUnknownWordRefused() {
        // "abandon" is in the list but breaks the checksum; "aboutt" is not in the list at all.
        assertFalse(isValidMnemonic(vector.replace("about", "abandon"), wordlist))
        assertFalse(isValidMnemonic(vector.replace("about", "aboutt"), wordlist))
        val fresh = generateMnemonic(wordlist, 128)
        // 128 bits plus 4 checksum bits make 132, which split into 11-bit words gives 12.
        assertEquals(12, fresh.split(" ").size)
        assertTrue(isValidMnemonic(fresh, wordlist))
    }
}
