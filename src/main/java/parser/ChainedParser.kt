/*
 * A Parser that runs first and then second over the same sink, passing the accumulator through
 * both. It matches only when both parts match.
 */
package parser

class ChainedParser(val first: Parser, val second: Parser) : Parser {
    override fun <R> run(sink: R, input: (R, Term) -> R): R {
        return second.run(first.run(sink, input), input)
    }

    override fun matches(predicate: (Term) -> Boolean): Boolean {
        return first.matches(predicate) && second.matches(predicate)
    }

    override fun equals(other: Any?): Boolean {
        return other is ChainedParser && first == other.first && second == other.second
    }

    override fun hashCode(): Int {
        return first.hashCode() + (second.hashCode() * 31)
    }

    override fun toString(): String {
        // Joins every term with JoinStrings, so terms a and b print as [a, b].
        return "[" + run("", JoinStrings) + ']'
    }
}
