/*
 * A Term that is also a Holder, carrying a three-argument function.
 */
package parser

import ui.Holder

class ParserWrapper(val function: (Any?, Any?, Any?) -> Any?) : Holder(), Term
