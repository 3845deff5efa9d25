/*
 * Predicate that is true for any Term except a ParserWrapper.
 */
package parser

object IsNotWrapper : (Term) -> Boolean {
    override fun invoke(_el: Term): Boolean {
        return _el !is ParserWrapper
    }
}
