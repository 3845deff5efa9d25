package app.directory

/** Outcome of fetching an identity blob (FetchIdentity, VerifyCrypto.verifyPhone). */
sealed class AttestationResult

object NotFound : AttestationResult()

/** 401: the verifier did not match. */
object Unauthorized : AttestationResult()

data class RateLimited(val retryAfterMs: Long) : AttestationResult()
