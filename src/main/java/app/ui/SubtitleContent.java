/*
 * Builds one text value for a ListItem and hands it to H.W2_2.b with k3.a_2.e and 12. The text
 * comes from passing title, the "  ·  " separator and a.a_2.N(detail) to C.j_2.h, and index only
 * changes the remaining options.
 */
package app.ui;

import app.contacts.ListItem;

public final class SubtitleContent implements s2.e_2 {
    public final ListItem content;

    public SubtitleContent(ListItem content, int i) {
        this.index = i;
        this.content = content;
    }

    public final int index;

    private final Object invoke$lambda$0(K.p_2 composer, int i) {
        // Index 0 passes 1 in the slot after false, with 3072 as the second flag word and mask
        // 122866. Every other index passes J0.q_2.c instead, with 0 and mask 130994. Both skip the
        // call when i & 3 equals 2 and composer.x() is true.
        switch (this.index) {
            case 0:
                if ((i & 3) != 2 || !composer.x()) {
                    ListItem message = this.content;
                    H.W2_2.b(C.j_2.h(message.title, "  ·  ", a.a_2.N(message.detail)), null, k3.a_2.e(composer), u2.a_2.F(12), null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 3072, 3072, 122866);
                } else {
                    composer.L();
                }
                return e2.n_2.a;
            default:
                if ((i & 3) != 2 || !composer.x()) {
                    ListItem message = this.content;
                    H.W2_2.b(C.j_2.h(message.title, "  ·  ", a.a_2.N(message.detail)), null, k3.a_2.e(composer), u2.a_2.F(12), null, null, J0.q_2.c, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994);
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
