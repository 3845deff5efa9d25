/*
 * Supplies the option blocks handed to navigate and popUpTo, plus one event check, selected by
 * step. Steps that receive a NavOptionsBuilder set up a whole pop, while steps that receive a
 * PopUpToBuilder only set flags, for a popUpTo call whose target route is named by the caller.
 * Only step 0 returns a value; every other step returns Unit.
 */
package app.contacts

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.verifyEvent

/** Event check and navigate / popUpTo option blocks, picked by [step]. Tab switches pop to `chats`
 * and keep its state; onboarding steps clear `splash` or `post-signup` from the back stack. */
class NavActionLambda(val step: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (step) {
            // Returns the verifyEvent result directly, skipping the final return Unit.
            0 -> return verifyEvent(o as NostrEvent)
            // Pops back to chats but keeps it, saving the popped screens' state; restoreState with
            // launchSingleTop brings back a tab's saved stack without stacking a second copy.
            1 -> (o as NavOptionsBuilder).apply {
                popUpTo(route = "chats") {
                    inclusive = false
                    saveState = true
                }
                launchSingleTop = true
                restoreState = true
            }
            // Same pop flags as step 1, for a popUpTo call whose route is given elsewhere.
            2 -> (o as PopUpToBuilder).apply {
                inclusive = false
                saveState = true
            }
            // Removes splash itself as well, so back from the new screen cannot return to splash.
            3 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            4 -> (o as PopUpToBuilder).inclusive = true
            // Four steps share one default pop: chats stays, the screens above it are dropped and
            // no state is saved.
            5,
            6,
            7,
            8,
            -> (o as NavOptionsBuilder).popUpTo(route = "chats") { }
            9 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            10 -> (o as PopUpToBuilder).inclusive = true
            11 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            12 -> (o as PopUpToBuilder).inclusive = true
            13 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            14 -> (o as PopUpToBuilder).inclusive = true
            15 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            16 -> (o as PopUpToBuilder).inclusive = true
            17 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            18 -> (o as PopUpToBuilder).inclusive = true
            19 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            // Steps 19 and 20 build the same block, and steps 21 and 22 both only set inclusive.
            20 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            21 -> (o as PopUpToBuilder).inclusive = true
            22 -> (o as PopUpToBuilder).inclusive = true
            23 -> (o as NavOptionsBuilder).popUpTo("splash") {
                inclusive = true
            }
            24 -> (o as PopUpToBuilder).inclusive = true
            // From here on the pop target is post-signup, removed together with everything above
            // it.
            25 -> (o as NavOptionsBuilder).popUpTo("post-signup") {
                inclusive = true
            }
            26 -> (o as PopUpToBuilder).inclusive = true
            27 -> (o as NavOptionsBuilder).popUpTo("post-signup") {
                inclusive = true
            }
            28 -> (o as PopUpToBuilder).inclusive = true
            else -> (o as NavOptionsBuilder).popUpTo("post-signup") {
                inclusive = true
            }
        }
        return Unit
    }
}
