/*
 * Salt lookup reply; FetchSecretKey treats exists=false or a null salt as NotFound.
 */
package app.account

data class SaltInfo(
    val exists: Boolean,
    val saltB64u: String?,
)
