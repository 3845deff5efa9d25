/*
 * Holds one phone lookup result that ties a phone string to a pubkey, with an optional display
 * name, an attestation flag and an event time; equals stays the generated data-class one over all
 * five fields.
 */
package app.bns

data class PhoneMatch(
    val phoneE164: String,
    val pubkeyHex: String,
    val displayName: String?,
    val verifiedByAtt: Boolean,
    val eventCreatedAt: Long
) {
    // toString and hashCode list the fields in a different order than the constructor.
    override fun toString(): String =
        "PhoneMatch(phoneE164=$phoneE164, pubkeyHex=$pubkeyHex, eventCreatedAt=$eventCreatedAt, " +
            "verifiedByAtt=$verifiedByAtt, displayName=$displayName)"

    override fun hashCode(): Int {
        var result = phoneE164.hashCode()
        result = 31 * result + pubkeyHex.hashCode()
        result = 31 * result + eventCreatedAt.hashCode()
        result = 31 * result + verifiedByAtt.hashCode()
        // A null displayName adds 0, so the hash still folds in all five fields that equals
        // compares.
        result = 31 * result + (displayName?.hashCode() ?: 0)
        return result
    }
}
