package st.silentmode.hermes.identity

sealed class SignInResult {
    /**
     * Session sealed in Keystore. [cloudWrapJson] is non-null iff the caller provided a
     * non-empty [IdentityManager.signInFromMnemonic] `cloudWrapPassword` — the envelope is
     * already JSON-serialised.
     */
    data class Ok(val sealed: Boolean, val cloudWrapJson: String?) : SignInResult()
    /**
     * Returned before anything is stored.
     */
    data object InvalidMnemonic : SignInResult()
    data class Failure(val cause: Throwable) : SignInResult()
}
