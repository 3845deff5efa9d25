/*
 * Context key that can be tied to a base key, so that a lookup by either this key or the root of
 * its base-key chain matches it, and that narrows elements through the supplied safeCast function.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

abstract class AbstractKey<B : CoroutineContext.Element, E : B>(
        baseKey: CoroutineContext.Key<B>,
        private val safeCast: (CoroutineContext.Element) -> E?
    ) : CoroutineContext.Key<E> {

    /**
     * Resolved once at construction: if baseKey is itself an AbstractKey, its root is taken, so a
     * chain of three AbstractKeys all share the first non-AbstractKey key.
     */
    private val topmostKey: CoroutineContext.Key<*> =
        if (baseKey is AbstractKey<*, *>) baseKey.topmostKey else baseKey

    internal fun isSubKey(key: CoroutineContext.Key<*>) = key === this || topmostKey === key
    internal fun tryCast(element: CoroutineContext.Element): CoroutineContext.Element? = safeCast(element)
}
