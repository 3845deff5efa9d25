/*
 * The outcome of one poll: still waiting, verified with a checked attestation, or failed with a
 * message.
 */
package st.silentmode.hermes.verify

sealed class StatusResult {
    data object Pending : StatusResult()
    data class Verified(
        val phone: String,
        val attestation: Attestation,
        val ts: Long,
    ) : StatusResult()
    data class Failure(val message: String) : StatusResult()
}
