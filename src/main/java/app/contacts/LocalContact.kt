/*
 * Holds a display name together with its normalised E.164 phone number.
 */
package app.contacts

data class LocalContact(
    val displayName: String,
    val phoneE164: String,
)
