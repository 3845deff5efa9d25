package app.contacts

/**
 * One row in the public-phone discovery list.
 *
 * @property phoneE164       Plaintext E.164 phone number for display.
 * @property pubkeyHex       Discovered pubkey hex.
 * @property eventCreatedAt  UNIX seconds of the most-recent observed event
 *                           for this (phone, pubkey) pair.
 * @property verifiedByAtt   True when the candidate was verified by attestation.
 * @property displayName     Best-effort display name, when present.
 */
data class ListItem(
    val phoneE164: String,
    val pubkeyHex: String,
    val eventCreatedAt: Long,
    val verifiedByAtt: Boolean,
    val displayName: String?,
) {
    /**
     * Prints every property, including the plaintext phone number, under the label PhoneMatch
     * rather than the class name.
     */
    override fun toString(): String =
        "PhoneMatch(phoneE164=$phoneE164, pubkeyHex=$pubkeyHex, eventCreatedAt=$eventCreatedAt, " +
            "verifiedByAtt=$verifiedByAtt, displayName=$displayName)"
}
