/*
 * Immutable chain of context elements in which each node holds one element plus everything added
 * before it in left. Lookups walk from the newest element leftwards, plus removes any same-key
 * element before appending, and minusKey rebuilds only the part that changed. Equality and hashing
 * compare the set of elements, not their order.
 */
package app.coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

class CombinedContext(
    @JvmField val left: CoroutineContext,
    @JvmField val element: CoroutineContext.Element,
) : CoroutineContext, Serializable {
    /**
     * Checks the newest element first, so with duplicate keys the rightmost one wins; the loop
     * replaces recursion, so depth does not grow with chain length.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    /**
     * Recurses into left before applying operation, so elements reach operation oldest first.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this else context.fold<CoroutineContext>(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            if (removed === EmptyContext) element else CombinedContext(removed, element)
        }

    /**
     * A match on this node's own element drops the node by returning left; otherwise the same
     * instance comes back when nothing below changed, which keeps identity checks like the one in
     * plus cheap.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    /**
     * Starts at 2, counting this node's element and the single element at the far left end, then
     * adds one for each further node.
     */
    private fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean =
        get(element.key) == element

    /**
     * With equal sizes, finding every element of this in other by key means both hold the same
     * elements in any order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext || other.size() != size()) return false
        var cur = this
        while (true) {
            if (!other.contains(cur.element)) return false
            val next = cur.left
            if (next !is CombinedContext) return other.contains(next as CoroutineContext.Element)
            cur = next
        }
    }

    /**
     * Expands to the sum of all element hashes, which does not depend on order and so agrees with
     * equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        buildString {
            append("[")
            // Joins elements oldest first with ", ", e.g. two elements A and B print as [A, B].
            fold("") { acc: String, element: CoroutineContext.Element ->
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }.also { append(it) }
            this.append("]")
        }
}
