/*
 * A String-to-String function that ignores its input and always returns null.
 */
package app.contacts

object NullStringHandler : (String) -> String? {
    override fun invoke(p1: String): String? = null
}
