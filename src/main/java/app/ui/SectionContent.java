/*
 * Replays SettingsScreenKt.SettingsSection with four captured callbacks and two ints. invoke casts
 * its arguments to K.p_2 and Integer, forces bit 0 of flags before K.d_2.O and returns e2.n_2.a.
 */
package app.ui;

public final class SectionContent implements s2.e_2 {
    public final s2.a_2 trailing;
    public final s2.a_2 leading;
    public final s2.a_2 subtitle;
    public final s2.a_2 title;
    public final int flags;
    public final int extra;

    /**
     * The callbacks map by position to leading, title, subtitle and trailing, which is not the
     * order the fields are declared in.
     */
    public SectionContent(s2.a_2 callback, s2.a_2 callback2, s2.a_2 callback3, s2.a_2 callback4, int i, int i2) {
        this.leading = callback;
        this.title = callback2;
        this.subtitle = callback3;
        this.trailing = callback4;
        this.flags = i;
        this.extra = i2;
    }

    private final Object invoke$lambda$0(K.p_2 composer, int i) {
        SettingsScreenKt.SettingsSection(this.leading, this.title, this.subtitle, this.trailing, composer, K.d_2.O(this.flags | 1), this.extra);
        return e2.n_2.a;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return invoke$lambda$0((K.p_2) o, ((Integer) o1).intValue());
    }
}
