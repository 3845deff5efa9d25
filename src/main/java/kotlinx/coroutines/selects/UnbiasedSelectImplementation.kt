/*
 * Stores select clauses instead of registering them as they are declared: each clause call saves a
 * ClauseData, and doSelect shuffles the saved list and registers every clause in that random order
 * before handing over to the base select, so declaration order gives no clause priority. The list
 * is cleared afterwards, even when a registration throws.
 */
package kotlinx.coroutines.selects

import kotlin.coroutines.CoroutineContext

internal open class UnbiasedSelectImplementation<R>(context: CoroutineContext) : SelectImplementation<R>(context) {
    private val clausesToRegister = ArrayList<ClauseData>()

    override operator fun SelectClause0.invoke(block: suspend () -> R) {
        // PARAM_CLAUSE_0 fills the parameter slot for clauses that take no parameter.
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, PARAM_CLAUSE_0, block, onCancellationConstructor))
    }

    override operator fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, null, block, onCancellationConstructor))
    }

    override operator fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, param, block, onCancellationConstructor))
    }

    override suspend fun doSelect(): R {
        shuffleAndRegisterClauses()
        return super.doSelect()
    }

    private fun shuffleAndRegisterClauses() {
        try {
            clausesToRegister.shuffle()
            for (clauseData in clausesToRegister) register(clauseData)
        } finally {
            clausesToRegister.clear()
        }
    }

}
