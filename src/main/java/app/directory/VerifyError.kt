/*
 * Attestation result carrying a failure message, printed by toString under the name NetworkError.
 */
package app.directory

internal data class VerifyError(val message: String) : AttestationResult() {
    override fun toString(): String = "NetworkError(message=$message)"
}
