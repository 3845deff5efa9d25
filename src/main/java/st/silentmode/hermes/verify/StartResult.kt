/*
 * Carries the nonce, deep link, expiry and bot name that start returns.
 */
package st.silentmode.hermes.verify

data class StartResult(
    val nonce: String,
    val deepLink: String,
    val expiresInMs: Long,
    val bot: String,
)
