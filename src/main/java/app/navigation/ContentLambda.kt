/*
 * Content callback whose mode picks between drawing the icon directly (mode 0) and wrapping it in
 * a newly emitted layout node that fills its space and draws the icon with a fixed tint. In both
 * branches nothing is drawn when the change flags and composer.B() allow composer.O() to be called
 * instead.
 */
package app.navigation

class ContentLambda(
    @JvmField val icon: P0.f_2,
    @JvmField val mode: Int,
) : (q0.o_2, Int) -> Unit {

    override fun invoke(composer: q0.o_2, changed: Int) {
        when (mode) {
            0 -> {
                // Only the low two bits of changed are tested, e.g. changed = 6 gives 6 and 3 = 2,
                // so composer.B() is asked; any other bit pattern always draws.
                if ((changed and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    n0.r0_2.a(icon, null, null, 0L, composer, 48, 12)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    // Layout node that fills its space and holds a single tinted icon
                    val arrangement = Y.l_2.e
                    val alignment = C0.b_2.l
                    val modifierCompanion = C0.n_2.a
                    val fillModifier = androidx.compose.foundation.layout.c_2.b
                    val measurePolicy = Y.W.a(arrangement, alignment, composer, 54)
                    val keyHash = composer.P_3
                    val localMap = composer.m()
                    val modifier = C0.a_2.d(fillModifier, composer)
                    val nodeFactory = b1.j_2.b
                    composer.Y()
                    // The O flag decides whether the node factory is passed to l or h0 is called,
                    // and it also forces the key hash write below.
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    q0.d_2.P(measurePolicy, composer, b1.j_2.f)
                    q0.d_2.P(localMap, composer, b1.j_2.e)
                    val setKeyHash = b1.j_2.g
                    // keyHash is written again only when O is set or K() no longer matches the
                    // value read before the node was started.
                    if (composer.O || composer.K() != keyHash) {
                        A.e_2.r(keyHash, composer, keyHash, setKeyHash)
                    }
                    q0.d_2.P(modifier, composer, b1.j_2.d)
                    val tint = J0.I_2.d(4278196778L)
                    // Built from the plain modifier companion rather than the fill modifier, with
                    // the value 22.
                    val iconModifier = androidx.compose.foundation.layout.c_2.k(modifierCompanion, 22)
                    n0.r0_2.a(icon, null, iconModifier, tint, composer, 3504, 0)
                    composer.p(true)
                }
            }
        }
    }
}
