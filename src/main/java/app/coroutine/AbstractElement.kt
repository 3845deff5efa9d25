/*
 * Base class for coroutine context elements that stores the element's key and forwards get, fold,
 * minusKey and plus to the default Element implementations of the standard library interface, so
 * subclasses inherit that behaviour unchanged.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

abstract class AbstractElement(
    override val key: CoroutineContext.Key<*>
) : CoroutineContext.Element {

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        super.fold(initial, operation)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        super.get(key)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        super.minusKey(key)

    override fun plus(context: CoroutineContext): CoroutineContext =
        super.plus(context)
}
