/*
 * Callback whose mode selects one fixed action. Modes 1, 2, 5, 7, 9 and 11 call a on an I_2 with
 * "splash", and modes 13, 15 and 17 with "post-signup", each passing a new NavigationLambda whose
 * mode sets a to true on the Q_2 it later receives. Modes 20 to the default branch map data
 * records to a single key, id or formatted string.
 */
package app.navigation

import app.bns.PhoneMatch
import app.contacts.PhoneGroup
import app.hermes.messaging.Folder
import app.hermes.messaging.Message
import app.hermes.messaging.ThreadSummary
import hermes.core.formatNpub
import h2.I_2
import h2.Q_2
import st.silentmode.hermes.inbox.db.ContactEntity

class NavigationLambda(@JvmField val mode: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? = when (mode) {
        // Modes 0 and every even mode from 4 to 18, plus 3, share this body of setting a to true.
        0 -> { (arg as Q_2).a = true; Unit }
        1 -> { (arg as I_2).a("splash", NavigationLambda(3)); Unit }
        2 -> { (arg as I_2).a("splash", NavigationLambda(4)); Unit }
        3 -> { (arg as Q_2).a = true; Unit }
        4 -> { (arg as Q_2).a = true; Unit }
        5 -> { (arg as I_2).a("splash", NavigationLambda(6)); Unit }
        6 -> { (arg as Q_2).a = true; Unit }
        7 -> { (arg as I_2).a("splash", NavigationLambda(8)); Unit }
        8 -> { (arg as Q_2).a = true; Unit }
        9 -> { (arg as I_2).a("splash", NavigationLambda(10)); Unit }
        10 -> { (arg as Q_2).a = true; Unit }
        11 -> { (arg as I_2).a("splash", NavigationLambda(12)); Unit }
        12 -> { (arg as Q_2).a = true; Unit }
        13 -> { (arg as I_2).a("post-signup", NavigationLambda(14)); Unit }
        14 -> { (arg as Q_2).a = true; Unit }
        15 -> { (arg as I_2).a("post-signup", NavigationLambda(16)); Unit }
        16 -> { (arg as Q_2).a = true; Unit }
        17 -> { (arg as I_2).a("post-signup", NavigationLambda(18)); Unit }
        18 -> { (arg as Q_2).a = true; Unit }
        // Sets b, not a, on the I_2 itself.
        19 -> { (arg as I_2).b = true; Unit }
        20 -> {
            val contact = arg as ContactEntity
            // A missing phone becomes an empty string, and discoveredAt is divided by 1000 with
            // truncation, e.g. 12345 becomes 12.
            PhoneMatch(contact.phoneE164 ?: "", contact.pubkeyHex, contact.displayName, contact.verifiedByAtt, contact.discoveredAt / 1000)
        }
        21 -> (arg as PhoneMatch).pubkeyHex
        22 -> (arg as PhoneGroup).phone
        // Returns Unit and only checks the type, throwing if arg is not a non-null String.
        23 -> { arg as String; Unit }
        24 -> (arg as ContactEntity).pubkeyHex
        25 -> (arg as ThreadSummary).peerPubkeyHex
        26 -> formatNpub(arg as String)
        27 -> (arg as Message).messageId
        28 -> "> " + (arg as String)
        else -> (arg as Folder).id
    }
}
