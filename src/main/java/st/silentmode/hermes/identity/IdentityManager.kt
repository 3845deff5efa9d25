package st.silentmode.hermes.identity

import android.content.Context
import java.security.NoSuchAlgorithmException
import st.silentmode.hermes.crypto.Bip39Wordlist
import st.silentmode.hermes.crypto.generateMnemonic
import st.silentmode.hermes.crypto.isValidMnemonic
import st.silentmode.hermes.crypto.normaliseMnemonic
import st.silentmode.hermes.crypto.nostrSkFromMnemonic
import st.silentmode.hermes.crypto.wrapMnemonic
import st.silentmode.hermes.nostr.nsecDecode

/** Stateless entry points for creating, restoring and clearing the sealed identity. */
object IdentityManager {

    /** Generates a fresh 128-bit BIP-39 mnemonic. */
    @Throws(NoSuchAlgorithmException::class)
    fun generateFreshMnemonic(context: Context): String {
        val wl = Bip39Wordlist.loadFrom(context)
        // 128 bits of entropy plus a 4-bit checksum gives 132 bits, which is 12 words of 11 bits
        // each.
        return generateMnemonic(wl, 128)
    }

    fun hasSealedIdentity(context: Context): Boolean =
        KeystoreVault.hasSealedIdentity(context)

    /**
     * Seals a raw nostr sk without a mnemonic. The caller's sk bytes are
     * wiped after sealing.
     */
    fun sealRawSk(context: Context, sk: ByteArray) {
        try {
            KeystoreVault.clear(context)
            KeystoreVault.sealSk(context, sk)
        }
        finally { sk.fill(0) }
    }

    /**
     * Validates the BIP-39 mnemonic, derives the nostr sk, seals the sk to
     * the Keystore and seals the mnemonic alongside it.
     *
     * Returns a sealed result; callers render errors by branch.
     */
    fun signInFromMnemonic(
        context: Context,
        mnemonic: String,
        passphrase: String = "",
        wrapKey: String? = null,  // recovery-payload wrap key; null skips
    ): SignInResult {
        val wordlist = Bip39Wordlist.loadFrom(context)
        // Validation, derivation and sealing all use the normalised text, so the stored mnemonic
        // is the cleaned form.
        val cleaned = normaliseMnemonic(mnemonic)
        if (!isValidMnemonic(cleaned, wordlist)) {
            return SignInResult.InvalidMnemonic
        }
        // Any throw becomes Failure. If sealMnemonic fails, the sk stays sealed even though
        // Failure is returned.
        return runCatching {
            val sk = nostrSkFromMnemonic(cleaned, passphrase)
            try {
                KeystoreVault.sealSk(context, sk)
            } finally {
                // This runs the same call as sealRawSk on the derived sk, even when sealing
                // throws.
                sk.fill(0)
            }
            KeystoreVault.sealMnemonic(context, cleaned)
            // An empty wrap key is treated like null and no payload is produced.
            val payloadJson = wrapKey?.takeIf { it.isNotEmpty() }?.let {
                wrapMnemonic(cleaned, it).toJsonString()
            }
            SignInResult.Ok(sealed = true, cloudWrapJson = payloadJson)
        }.getOrElse { SignInResult.Failure(it) }
    }

    /**
     * Imports a pasted key: an nsec is sealed as it is; anything else is taken as mnemonic words
     * with the password as their passphrase. False when neither works.
     */
    fun importNsec(context: Context, input: String, password: String): Boolean = runCatching {
        if (input.lowercase().startsWith("nsec1")) { sealRawSk(context, nsecDecode(input.lowercase())); true }
        else signInFromMnemonic(context, input, password) is SignInResult.Ok
    }.getOrDefault(false)

    /** Clears the sealed identity from the Keystore. */
    fun signOut(context: Context) {
        KeystoreVault.clear(context)
    }
}
