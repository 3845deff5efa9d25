/*
 * Failure result of RegisterAccount, carrying an HTTP status or exception message.
 */
package app.account

data class NetworkError(val message: String) : Result()
