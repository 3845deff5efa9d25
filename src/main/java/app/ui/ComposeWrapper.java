/*
 * Replays AppScreens.StatusCard with the captured content and two ints. invoke casts its arguments
 * to K.p_2 and Integer and forces bit 0 of flags on before K.d_2.O, so 6 becomes 7 while 7 stays
 * 7, then returns e2.n_2.a.
 */
package app.ui;

import app.navigation.AppScreens;

public final class ComposeWrapper implements s2.e_2 {
    public final int flags;
    public final int extra;
    public final W.o_2 content;

    public ComposeWrapper(W.o_2 o_2, int i, int i2) {
        this.content = o_2;
        this.flags = i;
        this.extra = i2;
    }

    private final Object invoke$lambda$0(K.p_2 composer, int i) {
        AppScreens.StatusCard(this.content, composer, K.d_2.O(this.flags | 1), this.extra);
        return e2.n_2.a;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return invoke$lambda$0((K.p_2) o, ((Integer) o1).intValue());
    }
}
