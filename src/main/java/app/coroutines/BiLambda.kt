/*
 * Two-argument lambda base over BaseLambda: it reports arity 2 and renders itself as a lambda only
 * when no completion is set.
 */
package app.coroutines

import j2.d_2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class BiLambda(
    completion: d_2<Any?>?,
) : BaseLambda(completion),
    FunctionBase<Any?> {
    override val arity: Int = 2

    override fun toString(): String =
        if (completion == null) {
            Reflection.renderLambdaToString(this)
        } else {
            super.toString()
        }
}
