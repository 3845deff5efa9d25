/*
 * Continuation-backed lambda base whose arity the subclass chooses; toString renders it as a
 * lambda only while completion is null.
 */
package app.coroutines

import j2.d_2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaImpl(
    arity: Int,
    completion: d_2<Any?>?,
) : ContinuationImpl(completion),
    FunctionBase<Any?> {
    override val arity: Int = arity

    override fun toString(): String =
        if (completion ==
            null
        ) {
            Reflection.renderLambdaToString(this)
        } else {
            super.toString()
        }
}
