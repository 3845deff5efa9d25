/*
 * Replays SettingsComposablesKt.SettingsItem with a captured j0.f_2, two strings, a boolean and a
 * callback. invoke casts its arguments to K.p_2 and Integer, forces bit 0 of flags before K.d_2.O
 * (8 becomes 9) and returns e2.n_2.a.
 */
package app.ui;

public final class TextFieldContent implements s2.e_2 {
    public final s2.a_2 trailing;
    public final boolean singleLine;
    public final String text;
    public final int flags;
    public final String hint;
    public final j0.f_2 textStyle;

    public TextFieldContent(j0.f_2 fVar, String str, String str2, boolean z, s2.a_2 callback, int i) {
        this.textStyle = fVar;
        this.text = str;
        this.hint = str2;
        this.singleLine = z;
        this.trailing = callback;
        this.flags = i;
    }

    private final Object invoke$lambda$0(K.p_2 composer, int i) {
        SettingsComposablesKt.SettingsItem(this.textStyle, this.text, this.hint, this.singleLine, this.trailing, composer, K.d_2.O(this.flags | 1));
        return e2.n_2.a;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return invoke$lambda$0((K.p_2) o, ((Integer) o1).intValue());
    }
}
