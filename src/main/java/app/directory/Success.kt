/*
 * An AttestationResult variant that carries a byte array named sk.
 */
package app.directory

data class Success(val sk: ByteArray) : AttestationResult()
