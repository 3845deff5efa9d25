/*
 * Draws one of two things, chosen by which constructor was used. A String leads to an H.W2_2.b
 * call (kind 0) whose color and J0.k_2 value follow enabled. An s2.a_2 callback leads to an
 * H.j2_2.a call (kind 1) that receives enabled, the callback and an H.i2_2 of four colors. Both
 * apply the same skip check on the low two bits of obj2. The value field holds either the String
 * or the callback and is cast back according to kind.
 */
package app.ui;

import app.common.AppComposables;
import app.theme.ThemeTokens;

public final class ChatTextContent implements s2.e_2 {
    public final int kind;
    public final boolean enabled;
    public final Object value;

    /**
     * The overload fixes kind: this one gives 0 and the callback overload gives 1, so value always
     * matches the cast used in invoke.
     */
    public ChatTextContent(String str, boolean z) {
        this.kind = 0;
        this.value = str;
        this.enabled = z;
    }

    public ChatTextContent(s2.a_2 callback, boolean z) {
        this.kind = 1;
        this.enabled = z;
        this.value = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e2.n_2 unit = e2.n_2.a;
        Object obj3 = this.value;
        switch (this.kind) {
            case 0:
                K.p_2 composer = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    boolean z = this.enabled;
                    long textColor;
                    // When enabled, ThemeTokens.primaryColor is paired with J0.k_2.e; when
                    // disabled, ThemeTokens.textColor is paired with J0.k_2.c. The font size is 14
                    // either way.
                    if (z) {
                        composer.Q(1408796665);
                        textColor = ThemeTokens.primaryColor(composer);
                    } else {
                        composer.Q(1408796953);
                        textColor = ThemeTokens.textColor(composer);
                    }
                    composer.p(false);
                    H.W2_2.b((String) obj3, null, textColor, AppComposables.fontSize(14), null, z ? J0.k_2.e : J0.k_2.c, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131026);
                }
                return unit;
            default:
                K.p_2 composer2 = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    // The selected and unselected entries come from primaryColor and mutedColor;
                    // each is replaced by a cached default only when it equals 16.
                    long selectedColor = ThemeTokens.primaryColor(composer2);
                    long unselectedColor = ThemeTokens.mutedColor(composer2);
                    // unspecified feeds both disabled entries of the color set passed below, so
                    // those entries take defaultColors.c and defaultColors.d whenever it equals
                    // 16.
                    long unspecified = d0.t_2.g;
                    H.P_2 themeHolder = (H.P_2) composer2.k(H.S_2.a);
                    H.i2_2 defaultColors = themeHolder.R;
                    // themeHolder.R is filled lazily. On a call that finds it null, four colors
                    // are built from H.S_2.c slots 26, 19 and 18 (slot 18 twice, each with 0.38F)
                    // and stored back. Later calls see it as non-null and skip this block.
                    if (defaultColors == null) {
                        float disabledOpacity = J.q_2.a;
                        long selected = H.S_2.c(themeHolder, 26);
                        long unselected = H.S_2.c(themeHolder, 19);
                        long disabledSelected = d0.t_2.b(0.38F, H.S_2.c(themeHolder, 18));
                        long disabledUnselected = d0.t_2.b(0.38F, H.S_2.c(themeHolder, 18));
                        defaultColors = new H.i2_2(selected, unselected, disabledSelected, disabledUnselected);
                        themeHolder.R = defaultColors;
                    }
                    // 16L marks an unspecified color; those fall back to the cached defaults.
                    H.j2_2.a(this.enabled, (s2.a_2) obj3, null, false, new H.i2_2(selectedColor != 16 ? selectedColor : defaultColors.a, unselectedColor != 16 ? unselectedColor : defaultColors.b, unspecified != 16 ? unspecified : defaultColors.c, unspecified != 16 ? unspecified : defaultColors.d), null, composer2, 0);
                }
                return unit;
        }
    }
}
