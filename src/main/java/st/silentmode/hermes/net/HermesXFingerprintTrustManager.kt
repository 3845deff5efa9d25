package st.silentmode.hermes.net

import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * [X509TrustManager] that accepts a presented server leaf cert only when
 * the SHA-256 of its DER encoding exactly matches the given pin. CA trust
 * is not consulted.
 *
 * The pin must be 64 hex characters.
 *
 * `getAcceptedIssuers()` returns an empty array so no system trust
 * anchors take part in the decision.
 */
internal class HermesXFingerprintTrustManager(pinHex: String) : X509TrustManager {

    /**
     * Uppercase pins are accepted because they are folded here, before `require` checks for
     * lowercase hex.
     */
    private val pinLower: String = pinHex.lowercase()

    init {
        require(pinLower.length == 64 && pinLower.all { it in '0'..'9' || it in 'a'..'f' }) {
            "pin must be 64 lowercase hex chars"
        }
    }

    private fun sha256HexOf(bytes: ByteArray): String {
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(bytes)
        val out = StringBuilder(digest.size * 2)
        // `%x` on a negative Byte prints its unsigned value, so -1 gives "ff". Each byte always
        // yields two characters, and 32 bytes give 64 characters, the same length as the pin.
        for (b in digest) out.append("%02x".format(b))
        return out.toString()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        throw CertificateException("client auth is not supported")
    }

    // Hash the server's leaf cert and compare it with the pin.
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        if (chain.isEmpty()) throw CertificateException("empty certificate chain")
        // Only `chain[0]`, the leaf, is hashed; intermediates are not checked.
        val leaf = chain[0]
        try {
            // An expired or not-yet-valid leaf is rejected before hashing, even when its hash
            // would match.
            leaf.checkValidity()
        } catch (t: Throwable) {
            throw CertificateException("pinned-node.example cert outside its validity window", t)
        }
        val observed = sha256HexOf(leaf.encoded)
        if (observed != pinLower) {
            throw CertificateException(
                "pinned-node.example TLS pin mismatch: got $observed, expected $pinLower",
            )
        }
    }

    /**
     * An empty array means no CA names are offered as acceptable issuers.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()

}
