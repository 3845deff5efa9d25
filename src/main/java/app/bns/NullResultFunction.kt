/*
 * Function from String to Any? that returns null for every input, whatever its kind.
 */
package app.bns

internal class NullResultFunction(private val kind: Int) : (String) -> Any? {
    override fun invoke(p1: String): Any? = when (kind) {
        0 -> null
        else -> null
    }
    companion object {
        val FIRST_KIND: (String) -> Any? = NullResultFunction(0)
        val SECOND_KIND: (String) -> Any? = NullResultFunction(1)
    }
}
