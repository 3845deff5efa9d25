/*
 * Provides a two-argument callback whose branch is chosen by kind. Kind 0 turns a SetupKind into a
 * route string and passes it with target to E.m. Any other kind publishes download progress for
 * the target Release into SessionFlow.state.
 */
package app.navigation

import A0.e_2
import app.ui.SetupKind
import app.update.Release
import app.update.ReleaseProgress
import app.update.SessionFlow
import p1.E

class EventHandler(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?, Any?) -> Any {
    override operator fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                // SetupKind ordinals 0 to 2 map to routes, and any other ordinal throws e_2, so a
                // new SetupKind constant needs its own branch here.
                val route = when ((p1 as SetupKind).ordinal) {
                    0 -> "verify-setup"
                    1 -> "attach-email"
                    2 -> "attach-username"
                    else -> throw e_2()
                }
                E.m(target as E, route, null, 6)
                return Unit
            }
            else -> {
                // p1 and p2 must be boxed Longs, and each call replaces the previous state value.
                SessionFlow.state.value = ReleaseProgress(target as Release, p1 as Long, p2 as Long)
                return Unit
            }
        }
    }
}
