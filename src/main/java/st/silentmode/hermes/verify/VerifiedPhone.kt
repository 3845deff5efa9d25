/*
 * Bundles a phone number, its attestation and a timestamp into one value.
 */
package st.silentmode.hermes.verify

data class VerifiedPhone(
    val phone: String,
    val attestation: Attestation,
    val verifiedAt: Long,
)
