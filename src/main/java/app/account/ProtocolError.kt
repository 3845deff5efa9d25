/*
 * Outcome for FetchSecretKey failures: network throws, unexpected statuses or a malformed blob.
 */
package app.account

data class ProtocolError(val message: String) : Outcome() {
    override fun toString(): String = "NetworkError(message=$message)"
}
