/*
 * Turns a value from the UI into a route string and navigates with navController. Every branch
 * passes its argument through Uri.encode, so characters such as "/" or a space, e.g. "a/b c"
 * becoming "a%2Fb%20c", stay inside one route segment. Most modes open "chat/..." through l with a
 * mode-specific NavOptionsLambda, while modes 3, 9, 11, 13 and the default branch call the static
 * E_2.m with null and 6 instead.
 */
package app.navigation

import android.net.Uri
import app.routes.NavOptionsLambda
import h2.E_2

class RouteNavigator(
    @JvmField val navController: E_2,
    @JvmField val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val peer = arg as String
                navController.l("chat/" + Uri.encode(peer), NavOptionsLambda(12))
            }
            1 -> {
                val tab = arg as Tab
                // Maps by enum position, e.g. ordinal 2 gives "settings"; a constant beyond the
                // fourth throws NoWhenBranchMatchedException.
                val route = when (tab.ordinal) {
                    0 -> "chats"
                    1 -> "chats/addrbook"
                    2 -> "settings"
                    3 -> "profile"
                    else -> throw NoWhenBranchMatchedException()
                }
                navController.l(route, NavOptionsLambda(13))
            }
            2 -> {
                val hex = arg as String
                navController.l("chat/" + Uri.encode(hex), NavOptionsLambda(17))
            }
            3 -> {
                val picks = arg as List<*>
                // Items are joined with commas before encoding, so the commas are escaped too,
                // e.g. ["a", "b"] yields "preselect=a%2Cb", and an empty list yields "preselect=".
                E_2.m(navController, "chats/new-group?preselect=" + Uri.encode(picks.joinToString(",")), null, 6)
            }
            4 -> {
                val threadId = arg as String
                navController.l("chat/" + Uri.encode(threadId), NavOptionsLambda(18))
            }
            5 -> {
                val threadId = arg as String
                navController.l("chat/" + Uri.encode(threadId), NavOptionsLambda(19))
            }
            6 -> {
                val threadId = arg as String
                navController.l("chat/" + Uri.encode(threadId), NavOptionsLambda(20))
            }
            7 -> {
                val hex = arg as String
                navController.l("chat/" + Uri.encode(hex), NavOptionsLambda(21))
            }
            8 -> {
                val peer = arg as String
                navController.l("chat/" + Uri.encode(peer), NavOptionsLambda(22))
            }
            9 -> {
                val otherPeer = arg as String
                // Same call shape as the chat branches but with the "peer/" prefix and no
                // NavOptionsLambda.
                E_2.m(navController, "peer/" + Uri.encode(otherPeer), null, 6)
            }
            10 -> {
                val newPeer = arg as String
                navController.l("chat/" + Uri.encode(newPeer), NavOptionsLambda(25))
            }
            11 -> {
                val pubkey = arg as String
                // Mode 13 builds the identical "contact/edit/" route.
                E_2.m(navController, "contact/edit/" + Uri.encode(pubkey), null, 6)
            }
            12 -> {
                val newPeer = arg as String
                navController.l("chat/" + Uri.encode(newPeer), NavOptionsLambda(26))
            }
            13 -> {
                val pubkey = arg as String
                E_2.m(navController, "contact/edit/" + Uri.encode(pubkey), null, 6)
            }
            else -> {
                val peer = arg as String
                // Reached by mode 14 and any other unlisted mode, including negative ones.
                E_2.m(navController, "chat/" + Uri.encode(peer), null, 6)
            }
        }
    }
}
