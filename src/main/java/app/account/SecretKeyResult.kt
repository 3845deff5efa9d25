/*
 * Successful fetch outcome holding the decrypted key, whose 32-byte size FetchSecretKey checks.
 */
package app.account

data class SecretKeyResult(
    val secretKey: ByteArray,
) : Outcome() {
    override fun toString(): String = "Success(sk=${secretKey.contentToString()})"
}
