package app.crypto

/** Outcome of opening a `hermes-link:v1.` device link with its pairing code. */
sealed class LinkResult {
    data class OkResult(val payload: LinkPayload) : LinkResult()
    /** Malformed link or payload. */
    data object LinkError : LinkResult()
    /** The GCM tag failed: a wrong code, or a link minted for another code. */
    data object LinkExpired : LinkResult()
}

/** The identity a device link carries: the secret key as 64 lowercase hex chars, relays, mint time. */
data class LinkPayload(val skHex: String, val relays: List<String>, val createdAt: Long)
