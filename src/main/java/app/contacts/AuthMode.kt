package app.contacts

/** Which form SignInScreen shows: sign in to an account or create one. */
enum class AuthMode { SIGN_IN, SIGN_UP }

/** What the typed handle looks like. */
enum class InputKind { Unknown, Email, PhoneNumber, Username, Invalid }
