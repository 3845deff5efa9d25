/*
 * The result of an account lookup: whether it exists, its base64url salt, and the
 * phone-verification flag.
 */
package app.directory

data class SaltInfo(
    val exists: Boolean,
    val saltB64u: String?,
    val requirePhoneVerify: Boolean,
)
