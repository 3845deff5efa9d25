/*
 * Result variant for an identity outcome that carries a textual reason.
 */
package app.directory

internal data class AttestationStale(val reason: String) : IdentityResult()
