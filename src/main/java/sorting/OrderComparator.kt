/*
 * Compares values through their own compareTo: in natural order for mode 0, and reversed by
 * swapping the operands for any other mode; a null or non-Comparable value fails at the cast.
 */
package sorting

class OrderComparator(val mode: Int) : Comparator<Any?> {

    companion object {
        val NATURAL = OrderComparator(0)
        val REVERSE = OrderComparator(1)
    }

    override fun compare(o1: Any?, o2: Any?): Int {
        return when (mode) {
            0 -> {
                val comparable1 = o1 as Comparable<Any?>
                val comparable2 = o2 as Comparable<Any?>
                comparable1.compareTo(comparable2)
            }
            else -> {
                val comparable1 = o1 as Comparable<Any?>
                val comparable2 = o2 as Comparable<Any?>
                comparable2.compareTo(comparable1)
            }
        }
    }

    /**
     * Returns the shared opposite instance rather than a new comparator, so every mode other than
     * 0 reverses to NATURAL.
     */
    override fun reversed(): Comparator<Any?> {
        return when (mode) {
            0 -> REVERSE
            else -> NATURAL
        }
    }
}
