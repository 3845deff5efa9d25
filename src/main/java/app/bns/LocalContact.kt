package app.bns

/** A phone-bearing address-book entry read from the device. */
data class LocalContact(
    val displayName: String,
    val phoneE164: String,
)
