/*
 * Provides a two-argument content callback in which p1 is cast to the composer p_2 and p2 is an
 * Int of flags. Each kind first tests the low two bits of the flags and may call composer.L() in
 * place of emitting content. Otherwise kind 0 passes target to x0.a, and kind 1 emits a resource
 * label followed by a list of strings. Kinds 2 and 6 run a layout sequence that ends by invoking
 * target as nested content. Kind 3 renders a Bitmap, kind 4 a BnsEntry label, kind 5 a mark for
 * verified contacts, and the default passes a P_2 to N0_2.a.
 */
package app.navigation

import H.N0_2
import H.P_2
import H.W2_2
import H.x0
import K.p_2
import android.graphics.Bitmap
import app.contacts.BnsEntry
import app.theme.ThemeComponents
import app.theme.ThemeTokens
import app.ui.BitmapImage
import d0.g_2
import st.silentmode.hermes.inbox.db.ContactEntity
import t.r_2

class ScreenContent(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?, Any?) -> Any {
    /**
     * Kind 7 falls through to the else branch, so this constructor ties a P_2 state to the N0_2.a
     * call.
     */
    constructor(state: P_2) : this(7, state)

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p1 as p_2
                // Skip when nothing changed and the composer allows skipping.
                if (((p2 as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // target must be a j0.f_2; 48 and 12 are passed unchanged with the composer.
                    x0.a(target as j0.f_2, null, null, 0L, composer, 48, 12)
                }
                return Unit
            }
            1 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The resource label is always emitted first, so an empty target list still
                    // shows it.
                    W2_2.b(
                        L2.l_2.F(2131427339, composer), null, ThemeTokens.labelColor(composer), u2.a_2.F(12), null,
                        J0.k_2.d, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026,
                    )
                    // target is cast without checking its element type, and lines are emitted in
                    // list order with one W2_2.b call each.
                    for (s in target as List<String>) {
                        W2_2.b(
                            s, null, ThemeTokens.textColor(composer), u2.a_2.F(13), null, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058,
                        )
                    }
                }
                return Unit
            }
            2 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The steps from here to composer.p(true) keep a fixed order. U() and p(true)
                    // bracket them, and composer.O chooses between l(constructor) and d0(). After
                    // that the measure policy, local map, key hash and materialized modifier are
                    // set, in that order.
                    val modifier = androidx.compose.foundation.layout.b_2.f(W.l_2.a, 14)
                    val measurePolicy = r_2.a(t.h_2(6), W.b_2.n, composer, 54)
                    // P is read before U() runs so that the comparison below uses the hash from
                    // before the block.
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = W.a_2.d(composer, modifier)
                    val constructor = v0.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    K.d_2.L(composer, measurePolicy, v0.j_2.f)
                    K.d_2.L(composer, localMap, v0.j_2.e)
                    val setKeyHash = v0.j_2.g
                    // The key hash is written only when composer.O is set or G() differs from the
                    // captured P.
                    if (composer.O || composer.G() != compositeKeyHash) {
                        kotlinx.coroutines.flow.a_2.z(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    // Nested content runs after the modifier is applied, with flags 0, so it never
                    // takes the skip path.
                    K.d_2.L(composer, materialized, v0.j_2.d)
                    (target as (Any?, Any?) -> Any?).invoke(composer, 0)
                    composer.p(true)
                }
                return Unit
            }
            3 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // target must be a non-null Bitmap. It is wrapped in g_2 and labelled with
                    // resource text, and 384 and 248 are passed unchanged.
                    BitmapImage.render(
                        g_2(target as Bitmap), L2.l_2.F(2131427529, composer),
                        androidx.compose.foundation.layout.b_2.f(androidx.compose.foundation.layout.c_2.b, 8),
                        null, composer, 384, 248,
                    )
                }
                return Unit
            }
            4 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // target must be a BnsEntry, and only its label is shown.
                    W2_2.b(
                        (target as BnsEntry).label, null, ThemeTokens.textColor(composer), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066,
                    )
                }
                return Unit
            }
            5 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // target may be null. A null contact, or one whose verifiedByAtt is false,
                    // emits nothing.
                    val entity = target as ContactEntity?
                    if (entity != null && entity.verifiedByAtt) {
                        x0.a(L2.l_2.r(), null, null, ThemeTokens.accentColor(composer), composer, 48, 4)
                    }
                }
                return Unit
            }
            6 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // This is the same sequence as kind 2, but with 16 and h_2(8) in place of 14
                    // and h_2(6), flags 6 in place of 54, and target cast to S.a_2.
                    val modifier = androidx.compose.foundation.layout.b_2.f(W.l_2.a, 16)
                    val measurePolicy = r_2.a(t.h_2(8), W.b_2.n, composer, 6)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = W.a_2.d(composer, modifier)
                    val constructor = v0.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    K.d_2.L(composer, measurePolicy, v0.j_2.f)
                    K.d_2.L(composer, localMap, v0.j_2.e)
                    val setKeyHash = v0.j_2.g
                    if (composer.O || composer.G() != compositeKeyHash) {
                        kotlinx.coroutines.flow.a_2.z(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    K.d_2.L(composer, materialized, v0.j_2.d)
                    (target as S.a_2).invoke(composer, 0)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Kind 7 and every kind above it land here, so target must then be a P_2.
                    N0_2.a(target as P_2, null, ThemeComponents.hostStyle, composer, 384)
                }
                return Unit
            }
        }
    }
}
