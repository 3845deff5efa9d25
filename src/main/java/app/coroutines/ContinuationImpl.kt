/*
 * Continuation base that holds a coroutine context and caches its intercepted form. intercepted()
 * builds that form once from the context element under e_2, and releaseIntercepted() hands it back
 * and stores the ReleasedContinuation marker.
 */
package app.coroutines

import j2.d_2
import j2.e_2
import j2.f_2
import j2.j_2

abstract class ContinuationImpl : BaseContinuationImpl {
    constructor(completion: d_2<Any?>?, context: j_2?) : super(completion) {
        this._context = context
    }

    constructor(completion: d_2<Any?>?) : this(completion, completion?.context)

    /**
     * This is null only when no context was given or taken from the completion, and reading
     * context then throws.
     */
    private val _context: j_2?

    override val context: j_2
        get() = _context!!

    @Transient
    private var intercepted: d_2<Any?>? = null

    fun intercepted(): d_2<Any?> {
        var intercepted = this.intercepted
        if (intercepted == null) {
            val context = context
            intercepted = ((context[e_2] as f_2?)?.interceptContinuation(this)
                ?: this)
            this.intercepted = intercepted
        }
        return intercepted
    }

        public override fun releaseIntercepted() {
            intercepted?.let {
                // A continuation that intercepted to itself was never wrapped, so there is nothing
                // to release.
                if (it != this) {
                    val context = context
                    val element = context[e_2]!! as f_2
                    element.releaseInterceptedContinuation(it)
                }
            }
            this.intercepted = ReleasedContinuation
    }
}
