package app.actions

/** The shape of a public key in hex, either case. */
object HexKeyHelper {
    val hexKeyPattern = Regex("^[0-9a-fA-F]{64}$")
}
