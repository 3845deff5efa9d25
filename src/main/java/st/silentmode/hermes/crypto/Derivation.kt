package st.silentmode.hermes.crypto

import java.text.Normalizer
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters

/**
 * BIP-39 → seed → HKDF → Nostr secret key derivation chain.
 * Purpose-string-scoped HKDF-SHA256 with the prefix `silentmode/`,
 * using `messenger/0` as the purpose for the Nostr secret key.
 *
 * PBKDF2-HMAC-SHA512 is invoked with 2048 iterations and the BIP-39
 * spec's `mnemonic` salt prefix. The optional `passphrase` is mixed
 * into the salt per spec — pass empty string for the typical case.
 */

private const val PBKDF2_ITER = 2048
/**
 * 512 bits gives the 64-byte BIP-39 seed.
 */
private const val PBKDF2_KEYLEN_BITS = 64 * 8 // 512 bits

private const val HKDF_OUT_BYTES = 32 // 256-bit messenger root
private const val HKDF_INFO_PREFIX = "silentmode/"

private const val PURPOSE_MESSENGER = "messenger/0"

/**
 * Run PBKDF2-HMAC-SHA512 over the BIP-39 mnemonic per spec.
 *
 * @param mnemonic space-separated BIP-39 words (NFKD-normalised).
 * @param passphrase optional passphrase; the empty string means
 *      "no passphrase".
 */
fun bip39ToSeed(mnemonic: String, passphrase: String = ""): ByteArray {
    // Only NFKD and trimming happen here. Inner spacing and case reach PBKDF2 unchanged and alter
    // the seed.
    val nfkdMnemonic = Normalizer.normalize(mnemonic, Normalizer.Form.NFKD).trim()
    // With an empty passphrase the salt is just "mnemonic".
    val saltStr = Normalizer.normalize("mnemonic" + passphrase, Normalizer.Form.NFKD)
    val spec = PBEKeySpec(
        nfkdMnemonic.toCharArray(),
        saltStr.toByteArray(Charsets.UTF_8),
        PBKDF2_ITER,
        PBKDF2_KEYLEN_BITS,
    )
    return try {
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
            .generateSecret(spec)
            .encoded
    } finally {
        // The spec's copy of the password is wiped even when the key factory throws.
        spec.clearPassword()
    }
}

/**
 * Derive the 64-byte seed from a mnemonic, then expand via HKDF-SHA256
 * with the `messenger/0` purpose to obtain the 32-byte Nostr secret key.
 * The intermediate seed is zeroed afterwards.
 */
fun nostrSkFromMnemonic(mnemonic: String, passphrase: String = ""): ByteArray {
    val seed = bip39ToSeed(mnemonic, passphrase)
    return try {
        seedToPurposeRoot(seed, PURPOSE_MESSENGER)
    } finally {
        // The seed is zeroed even if HKDF fails. The returned key belongs to the caller.
        java.util.Arrays.fill(seed, 0)
    }
}

/**
 * HKDF-SHA256(seed, salt=empty, info="silentmode/${purpose}") →
 * 32 bytes (purpose string interpolated into the info parameter).
 */
fun seedToPurposeRoot(seed: ByteArray, purpose: String): ByteArray {
    // For example, the info string is "silentmode/messenger/0". Changing the prefix or the purpose
    // changes every derived key.
    val info = (HKDF_INFO_PREFIX + purpose).toByteArray(Charsets.UTF_8)
    val gen = HKDFBytesGenerator(SHA256Digest())
    // An empty salt is used, so the output depends only on the seed and the purpose.
    gen.init(HKDFParameters(seed, ByteArray(0), info))
    val out = ByteArray(HKDF_OUT_BYTES)
    gen.generateBytes(out, 0, out.size)
    return out
}
