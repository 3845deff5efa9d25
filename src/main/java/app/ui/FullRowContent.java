/*
 * Captures the thirteen arguments of one ProfileSections.accountSettings call and replays them
 * each time invoke runs, with the composer taken from obj. The two int fields are not passed as
 * stored. flags has bit 0 forced on before going through K.d_2.O, and secondaryFlags goes through
 * K.d_2.O unchanged.
 */
package app.ui;

public final class FullRowContent implements s2.e_2 {
    public final String title;
    public final String subtitle;
    public final String summary;
    public final boolean enabled;
    public final String hint;
    public final String label;
    public final s2.a_2 leadingIcon;
    public final s2.a_2 trailingIcon;
    public final s2.a_2 startButton;
    public final s2.a_2 endButton;
    public final s2.a_2 actionButton;
    public final int flags;
    public final int secondaryFlags;

    public FullRowContent(String str, String str2, String str3, boolean z, String str4, String str5, s2.a_2 callback, s2.a_2 callback2, s2.a_2 callback3, s2.a_2 callback4, s2.a_2 callback5, int i, int i2) {
        this.title = str;
        this.subtitle = str2;
        this.summary = str3;
        this.enabled = z;
        this.hint = str4;
        this.label = str5;
        this.leadingIcon = callback;
        this.trailingIcon = callback2;
        this.startButton = callback3;
        this.endButton = callback4;
        this.actionButton = callback5;
        this.flags = i;
        this.secondaryFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj2 must be an Integer; its value is unboxed and then unused.
        K.p_2 composer = (K.p_2) obj;
        ((Integer) obj2).intValue();
        // flags | 1 sets bit 0 whatever the input: 6 becomes 7 and 7 stays 7.
        int changedFlags = K.d_2.O(this.flags | 1);
        int changedFlags2 = K.d_2.O(this.secondaryFlags);
        ProfileSections.accountSettings(this.title, this.subtitle, this.summary, this.enabled, this.hint, this.label, this.leadingIcon, this.trailingIcon, this.startButton, this.endButton, this.actionButton, composer, changedFlags, changedFlags2);
        return e2.n_2.a;
    }
}
