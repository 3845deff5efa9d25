/*
 * Success case of DecodeResult, carrying the decoded payload.
 */
package app.crypto

internal data class OkResult(
    val decoded: DecodedPayload,
) : DecodeResult() {
    override fun toString(): String = "Ok(decoded=$decoded)"
}
