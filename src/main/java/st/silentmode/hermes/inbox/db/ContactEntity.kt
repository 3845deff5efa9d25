package st.silentmode.hermes.inbox.db

/**
 * One known contact. Phone and display name are optional; `pubkeyHex` is the
 * public key (hex).
 */
data class ContactEntity(
    val pubkeyHex: String,
    val phoneE164: String? = null,
    val displayName: String? = null,
    val verifiedByAtt: Boolean = false,
    val discoveredAt: Long = 0L,
)
