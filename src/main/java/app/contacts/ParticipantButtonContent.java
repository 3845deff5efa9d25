/*
 * Draws one of several small button contents chosen by variant, and the boolean token picks
 * between two texts, two string resources or two tints. Each case starts with the same check on
 * the low two bits of the second argument and on composer.B(), and calls only composer.O() when
 * both hold. Otherwise it emits an icon through n0.r0_2.a or a text through app.ui.style.H2_2.b,
 * taking its colours from HermesTheme.
 */
package app.contacts;

import app.theme.HermesTheme;

public final class ParticipantButtonContent implements v4.e_2 {
    public final int variant;
    /**
     * Every case reads this boolean to choose between its two options.
     */
    public final boolean token;

    public ParticipantButtonContent(boolean token, int variant) {
        this.variant = variant;
        this.token = token;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0: {
                // Example: a changed value of 6 gives 6 & 3 = 2, so composer.B() decides. A value
                // of 1 gives 1, and the content is emitted without calling composer.B() at all.
                q0.o_2 composer = (q0.o_2) composerObject;
                // Skip recomposition when nothing changed and skipping is allowed.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                } else {
                    // When token is true the label reads "Add participant", otherwise "Call is
                    // full", and the tint is J0.t_2.c in both cases.
                    n0.r0_2.a(a.b_2.J(), this.token ? "Add participant" : "Call is full", null, J0.t_2.c, composer, 3072, 4);
                }
                return h4.p_2.a;
            }
            case 1: {
                q0.o_2 composer = (q0.o_2) composerObject;
                long mut;
                // Cases 1 onward run the same check as case 0 but return early instead of using an
                // else branch.
                if ((((Number) changedObject).intValue() & 3) == 2) {
                    if (composer.B()) {
                        composer.O();
                        return h4.p_2.a;
                    }
                }
                P0.f_2 mic = B.e_2.x();
                String stringResource = y.c_2.M(2131624077, composer);
                // Each branch calls composer.U once, with its own integer key, before both reach
                // the shared composer.p(false) below.
                if (this.token) {
                    composer.U(1618453798);
                    mut = HermesTheme.getMut(composer);
                } else {
                    composer.U(1618454229);
                    // With token false, the theme's muted colour goes through J0.t_2.b with 0.4F
                    // instead of being used directly.
                    mut = J0.t_2.b(0.4F, HermesTheme.getMut(composer));
                }
                composer.p(false);
                // The icon is the mic from B.e_2.x and the label is the fixed string resource
                // loaded above, so only the tint depends on token.
                n0.r0_2.a(mic, stringResource, null, mut, composer, 0, 4);
                return h4.p_2.a;
            }
            case 2: {
                q0.o_2 composer = (q0.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2) {
                    if (composer.B()) {
                        composer.O();
                        return h4.p_2.a;
                    }
                }
                // Cases 2, 4 and the default draw their text in the ink colour, and case 3 alone
                // uses the muted colour. Each case picks one of two string resource ids by token.
                app.ui.style.H2_2.b(y.c_2.M(this.token ? 2131624114 : 2131624113, composer), null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                return h4.p_2.a;
            }
            case 3: {
                q0.o_2 composer = (q0.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2) {
                    if (composer.B()) {
                        composer.O();
                        return h4.p_2.a;
                    }
                }
                app.ui.style.H2_2.b(y.c_2.M(this.token ? 2131624398 : 2131624438, composer), null, HermesTheme.getMut(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                return h4.p_2.a;
            }
            case 4: {
                q0.o_2 composer = (q0.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2) {
                    if (composer.B()) {
                        composer.O();
                        return h4.p_2.a;
                    }
                }
                app.ui.style.H2_2.b(y.c_2.M(this.token ? 2131624472 : 2131624470, composer), null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                return h4.p_2.a;
            }
            default: {
                q0.o_2 composer = (q0.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2) {
                    if (composer.B()) {
                        composer.O();
                        return h4.p_2.a;
                    }
                }
                app.ui.style.H2_2.b(y.c_2.M(this.token ? 2131624257 : 2131624256, composer), null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                return h4.p_2.a;
            }
        }
    }
}
