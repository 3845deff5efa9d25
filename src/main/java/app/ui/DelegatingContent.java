/*
 * Replays VerifyScreens.showVerifyScreen with the two captured callbacks and ints. invoke casts
 * its arguments to K.p_2 and Integer, sets bit 0 of flags before K.d_2.O (2 becomes 3), passes
 * extra unchanged and returns e2.n_2.a.
 */
package app.ui;

public final class DelegatingContent implements s2.e_2 {
    public final s2.a_2 leading;
    public final int flags;
    public final int extra;
    public final s2.a_2 content;

    public DelegatingContent(s2.a_2 callback, s2.a_2 callback2, int i, int i2) {
        this.leading = callback;
        this.content = callback2;
        this.flags = i;
        this.extra = i2;
    }

    private final Object invoke$lambda$0(K.p_2 composer, int i) {
        VerifyScreens.showVerifyScreen(this.leading, this.content, composer, K.d_2.O(this.flags | 1), this.extra);
        return e2.n_2.a;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return invoke$lambda$0((K.p_2) o, ((Integer) o1).intValue());
    }
}
