/*
 * Replays a text, an enabled flag and an s2.a_2 into one of two calls, chosen by kind. Kind 0 goes
 * to ContactsRowComposable.contactsRow, and any other value goes to ProfileSections.phoneCard.
 * Both send flags through K.d_2.O with bit 0 set.
 */
package app.ui;

public final class TextButtonContent implements s2.e_2 {
    public final int kind;
    public final String text;
    public final boolean enabled;
    public final s2.a_2 icon;
    public final int flags;

    /**
     * The fourth argument is flags and the fifth is kind.
     */
    public TextButtonContent(String str, boolean z, s2.a_2 callback, int i, int i2) {
        this.kind = i2;
        this.text = str;
        this.enabled = z;
        this.icon = callback;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        K.p_2 composer = (K.p_2) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int changedFlags = K.d_2.O(this.flags | 1);
                ContactsRowComposable.contactsRow(this.text, this.enabled, this.icon, composer, changedFlags);
                return e2.n_2.a;
            default:
                int changedFlags2 = K.d_2.O(this.flags | 1);
                ProfileSections.phoneCard(this.text, this.enabled, this.icon, composer, changedFlags2);
                return e2.n_2.a;
        }
    }
}
