/*
 * Account result carrying a failure message, whose toString prints it under the name NetworkError.
 */
package app.directory

// ── Results ─────────────────────────────────────────────────────────────────

internal data class NetworkFailure(val message: String) : AccountResult() {
    override fun toString(): String = "NetworkError(message=$message)"
}
