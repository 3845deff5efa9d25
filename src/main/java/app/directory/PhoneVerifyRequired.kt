/*
 * An AttestationResult variant that carries a text reason for needing phone verification.
 */
package app.directory

data class PhoneVerifyRequired(val reason: String) : AttestationResult()
