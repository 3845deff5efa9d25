/*
 * Replays one ProfileSections.editableField call with the stored title, subtitle, summary, icon
 * and enabled flag. flags gets bit 0 set and goes through K.d_2.O, while secondaryFlags is passed
 * exactly as stored.
 */
package app.ui;

public final class SummaryRowContent implements s2.e_2 {
    public final String title;
    public final String subtitle;
    public final String summary;
    public final s2.a_2 icon;
    public final boolean enabled;
    public final int flags;
    public final int secondaryFlags;

    public SummaryRowContent(String str, String str2, String str3, s2.a_2 callback, boolean z, int i, int i2) {
        this.title = str;
        this.subtitle = str2;
        this.summary = str3;
        this.icon = callback;
        this.enabled = z;
        this.flags = i;
        this.secondaryFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj2 must be a non-null Integer; only getClass is called on it.
        K.p_2 composer = (K.p_2) obj;
        ((Integer) obj2).getClass();
        ProfileSections.editableField(this.title, this.subtitle, this.summary, this.icon, this.enabled, composer, K.d_2.O(this.flags | 1), this.secondaryFlags);
        return e2.n_2.a;
    }
}
