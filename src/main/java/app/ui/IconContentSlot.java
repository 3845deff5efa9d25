/*
 * Supplies two shared content lambdas, picked by kind. Instance 0 passes L2.l_2.F(2131427595,
 * composer) to H.W2_2.b with ThemeTokens.textColor. Instance 1 passes AppComposables.actionIcon()
 * and L2.l_2.F(2131427590, composer) to H.x0.a, tinted with ThemeTokens.mutedColor. Both only call
 * composer.L() when the low two bits of obj2 are 2 and composer.x() is true.
 */
package app.ui;

import app.common.AppComposables;
import app.theme.ThemeTokens;

public final class IconContentSlot implements s2.e_2 {
    public static final IconContentSlot defaultInstance = new IconContentSlot(0);
    public static final IconContentSlot alternateInstance = new IconContentSlot(1);
    public final int kind;

    public IconContentSlot(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                K.p_2 composer = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    H.W2_2.b(L2.l_2.F(2131427595, composer), null, ThemeTokens.textColor(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                }
                return e2.n_2.a;
            // alternateInstance, and any other kind besides 0, takes this branch.
            default:
                K.p_2 composer2 = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    H.x0.a(AppComposables.actionIcon(), L2.l_2.F(2131427590, composer2), null, ThemeTokens.mutedColor(composer2), composer2, 0, 4);
                }
                return e2.n_2.a;
        }
    }
}
