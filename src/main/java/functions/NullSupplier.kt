/*
 * Shared no-argument function object whose invoke always returns null.
 */
package functions

object NullSupplier : () -> Any? {
    override fun invoke(): Any? {
        return null
    }
}
