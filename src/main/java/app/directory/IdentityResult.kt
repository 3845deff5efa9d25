package app.directory

/** Outcome of registering an identity blob (RegisterAccount, RegisterAccountWithAttestation). */
sealed class IdentityResult

object Registered : IdentityResult()

/** 409: the account id is already taken. */
object Conflict : IdentityResult()
