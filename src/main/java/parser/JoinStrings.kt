/*
 * Fold step that joins term strings with ", "; an empty accumulator takes the term alone.
 */
package parser

object JoinStrings : (String, Term) -> String {
    override fun invoke(acc: String, term: Term): String {
        return if (acc.isEmpty()) {
            term.toString()
        } else {
            "$acc, $term"
        }
    }
}
