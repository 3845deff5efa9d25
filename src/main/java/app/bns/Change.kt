/*
 * Records one identity change: replaced key, phone, detection time, acknowledgement.
 */
package app.bns

data class Change(
    val oldPubkeyHex: String,
    val phoneE164: String,
    val detectedAt: Long,
    val acknowledged: Boolean,
)
