/*
 * Checks the Nostr crypto layer. A NIP-17 gift wrap opens for its recipient and no one else.
 * NIP-44 derives a fixed conversation key from fixed secrets and refuses a payload under another
 * key. npub and nsec bech32 strings round-trip, and bad ones are refused. Each test instance makes
 * three fresh random keys.
 */
package st.silentmode.hermes.nostr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import st.silentmode.hermes.crypto.fromHex
import st.silentmode.hermes.crypto.toHex

class NostrCryptoTest {
    private val alice = Secp.randomSk()
    private val bob = Secp.randomSk()
    private val carol = Secp.randomSk()

    @Test
    fun giftWrapOpensOnlyForItsRecipient() {
        val bobPub = Secp.pubkeyHex(bob).fromHex()
        val wrap = Nip17.wrapChat(alice, bobPub, "hello bob").wrap
        val opened = Nip17.unwrapChat(bob, wrap)
        assertEquals("hello bob", opened.text)
        assertEquals(Secp.pubkeyHex(alice), opened.senderPubkeyHex)
        assertThrows(Exception::class.java) { Nip17.unwrapChat(carol, wrap) }
    }

    @Test
    fun nip44ConversationKeyVectorAndWrongKeyRefused() {
        // Secret keys equal to the scalars 1 and 2: 32 zero bytes with the last one set, so the
        // expected key below stays fixed.
        val one = ByteArray(32).also { it[31] = 1 }
        val two = ByteArray(32).also { it[31] = 2 }
        val key = Nip44.conversationKey(one, Secp.pubkeyHex(two).fromHex())
        assertEquals("c41c775356fd92eadc63ff5a0dc1da211b268cbea22316767095b2871ea1412d", key.toHex())
        val payload = Nip44.encrypt("secret", key)
        assertEquals("secret", Nip44.decrypt(payload, key))
        val other = Nip44.conversationKey(one, Secp.pubkeyHex(carol).fromHex())
        assertThrows(Exception::class.java) { Nip44.decrypt(payload, other) }
    }

    @Test
    fun bech32KeysRoundTripAndBadChecksumRefused() {
        val npub = "npub10elfcs4fr0l0r8af98jlmgdh9c8tcxjvz9qkw038js35mp4dma8qzvjptg"
        val hex = "7e7e9c42a91bfef19fa929e5fda1b72e0ebc1a4c1141673e2794234d86addf4e"
        assertEquals(hex, npubDecode(npub))
        assertEquals(npub, npubEncode(hex))
        val nsec = "nsec1vl029mgpspedva04g90vltkh6fvh240zqtv9k0t9af8935ke9laqsnlfe5"
        val sk = nsecDecode(nsec)
        assertEquals("67dea2ed018072d675f5415ecfaed7d2597555e202d85b3d65ea4e58d2d92ffa", sk.toHex())
        assertEquals(nsec, nsecEncode(sk))
        // Changing the final character breaks the bech32 checksum; an npub given to nsecDecode
        // carries the wrong prefix.
        assertThrows(Exception::class.java) { npubDecode(npub.dropLast(1) + "h") }
        assertThrows(Exception::class.java) { nsecDecode(npub) }
    }
}
