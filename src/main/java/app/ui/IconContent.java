/*
 * Hands one part of a LocalContact, chosen by index, to a call. Index 0 passes the name to
 * H.W2_2.b with k3.a_2.c and 16, index 1 passes the subtitle with k3.a_2.e and 13, and any other
 * index passes the name to u2.a_2.a with 44.
 */
package app.ui;

import app.contacts.LocalContact;

public final class IconContent implements s2.e_2 {
    public final LocalContact icons;

    public IconContent(LocalContact localContact, int i) {
        this.index = i;
        this.icons = localContact;
    }

    public final int index;

    private final Object invoke$lambda$0(K.p_2 composer, int i) {
        switch (this.index) {
            case 0:
                // The call is skipped only when the low two bits of i equal 2 and composer.x() is
                // true, and composer.L() runs instead. For example, i = 6 gives 6 & 3 = 2 and may
                // skip, while i = 7 gives 3 and always makes the call.
                if ((i & 3) != 2 || !composer.x()) {
                    H.W2_2.b(this.icons.name, null, k3.a_2.c(composer), u2.a_2.F(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
                } else {
                    composer.L();
                }
                return e2.n_2.a;
            case 1:
                if ((i & 3) != 2 || !composer.x()) {
                    H.W2_2.b(this.icons.subtitle, null, k3.a_2.e(composer), u2.a_2.F(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
                } else {
                    composer.L();
                }
                return e2.n_2.a;
            default:
                if ((i & 3) != 2 || !composer.x()) {
                    u2.a_2.a(this.icons.name, null, 44, null, composer, 432, 8);
                } else {
                    composer.L();
                }
                return e2.n_2.a;
        }
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return invoke$lambda$0((K.p_2) o, ((Number) o1).intValue());
    }
}
