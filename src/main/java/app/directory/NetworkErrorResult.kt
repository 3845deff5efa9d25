/*
 * Identity result carrying a failure message, printed as NetworkError(message=...) by toString.
 */
package app.directory

internal data class NetworkErrorResult(val message: String) : IdentityResult() {
    override fun toString(): String = "NetworkError(message=$message)"
}
