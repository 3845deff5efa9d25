/*
 * Provides a one-argument callback that sends a selection to navController, with the branch chosen
 * by kind. Kind 0 maps a MainTab to a top-level destination. Kinds 1 to 4 build a "chat/" route
 * from the encoded string and pass k a different NavActionLambda each, numbered 5 to 8. Any other
 * kind passes the same kind of route to E.m instead of k.
 */
package app.navigation

import A0.e_2
import C.j_2
import android.net.Uri
import app.contacts.NavActionLambda
import p1.E

class NavigationActions(@JvmField val navController: E, @JvmField val kind: Int) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // MainTab ordinals 0 to 3 each have a destination, and any other ordinal throws
                // e_2.
                val dest = when ((p1 as MainTab).ordinal) {
                    0 -> "chats"
                    1 -> "chats/addrbook"
                    2 -> "settings"
                    3 -> "profile"
                    else -> throw e_2()
                }
                navController.k(dest, NavActionLambda(1))
                return Unit
            }
            1 -> {
                val pubkey = p1 as String
                // Uri.encode escapes reserved characters, so a key such as "a/b" becomes "a%2Fb"
                // and stays a single path segment after the "chat/" prefix.
                navController.k(j_2.x("chat/", Uri.encode(pubkey)), NavActionLambda(5))
                return Unit
            }
            2 -> {
                val threadId = p1 as String
                navController.k(j_2.x("chat/", Uri.encode(threadId)), NavActionLambda(6))
                return Unit
            }
            3 -> {
                val pubkey = p1 as String
                navController.k(j_2.x("chat/", Uri.encode(pubkey)), NavActionLambda(7))
                return Unit
            }
            4 -> {
                val newPeer = p1 as String
                navController.k(j_2.x("chat/", Uri.encode(newPeer)), NavActionLambda(8))
                return Unit
            }
            else -> {
                // This branch uses E.m with null and 6 in place of a NavActionLambda.
                E.m(navController, j_2.x("chat/", Uri.encode(p1 as String)), null, 6)
                return Unit
            }
        }
    }
}
