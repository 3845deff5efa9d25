/*
 * Provides a comparator over Comparable values with two shared instances. reversed() returns the
 * other shared instance instead of wrapping, so NATURAL.reversed().reversed() is NATURAL itself.
 */
package app.util

import java.util.Comparator

// kind 0 compares in natural order, any other kind in reverse order.
class OrderComparator(@JvmField val kind: Int) : Comparator<Comparable<Any?>> {
    companion object {
        @JvmField
        val NATURAL: OrderComparator = OrderComparator(0)

        @JvmField
        val REVERSED: OrderComparator = OrderComparator(1)
    }
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = when (kind) {
        0 -> a.compareTo(b)
        else -> b.compareTo(a)
    }
    /**
     * Any kind other than 0 reverses to NATURAL.
     */
    override fun reversed(): Comparator<Comparable<Any?>> = when (kind) {
        0 -> REVERSED
        else -> NATURAL
    }
}
