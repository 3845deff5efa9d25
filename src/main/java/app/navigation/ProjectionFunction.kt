/*
 * Maps one argument to a value chosen by kind. Kinds 1 to 6 pull an identifying field or key out
 * of the argument. Kind 0 sets a flag on a Q_2 and returns Unit. Kind 7 ignores its argument and
 * returns the result of RequestCodeGenerator.DEFAULT. Any higher kind reports whether p1 is null.
 */
package app.navigation

import app.contacts.ListItem
import app.contacts.LocalContact
import app.inbox.ChatMessage
import app.inbox.ThreadSummary
import app.result.RequestCodeGenerator
import p1.Q_2
import st.silentmode.hermes.inbox.db.ContactEntity

class ProjectionFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (p1 as Q_2).a = true
                return Unit
            }
            // The key joins the phone number and the public key with "|", for example
            // "+15550100|ab12".
            1 -> return (p1 as ListItem).let { "${it.phoneE164}|${it.pubkeyHex}" }
            2 -> return (p1 as ThreadSummary).peerPubkeyHex
            3 -> return (p1 as ChatMessage).id
            4 -> return (p1 as LocalContact).phoneE164
            5 -> return (p1 as ContactEntity).pubkeyHex
            6 -> return p1 as String
            7 -> return RequestCodeGenerator.DEFAULT.invoke()
            else -> return p1 == null
        }
    }
}
