/*
 * Passes the text returned by L2.l_2.F(labelRes, composer) to H.W2_2.b, with a k3.a_2 value chosen
 * by index. The text is fetched again on every invocation rather than stored.
 */
package app.ui;

public final class LabelContent implements s2.e_2 {
    public final int labelRes;

    /**
     * The argument order is the reverse of the assignments: the first int is labelRes and the
     * second is index.
     */
    public LabelContent(int i, int i2) {
        this.index = i2;
        this.labelRes = i;
    }

    public final int index;

    private final Object invoke$lambda$0(K.p_2 composer, int i) {
        // Index 1 passes k3.a_2.e, while index 0 and every other value pass k3.a_2.c, so index 0
        // and index 2 (as TabContent uses them) behave the same. The call is skipped when i & 3
        // equals 2 and composer.x() is true.
        switch (this.index) {
            case 0:
                if ((i & 3) != 2 || !composer.x()) {
                    H.W2_2.b(L2.l_2.F(this.labelRes, composer), null, k3.a_2.c(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                } else {
                    composer.L();
                }
                return e2.n_2.a;
            case 1:
                if ((i & 3) != 2 || !composer.x()) {
                    H.W2_2.b(L2.l_2.F(this.labelRes, composer), null, k3.a_2.e(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                } else {
                    composer.L();
                }
                return e2.n_2.a;
            default:
                if ((i & 3) != 2 || !composer.x()) {
                    H.W2_2.b(L2.l_2.F(this.labelRes, composer), null, k3.a_2.c(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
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
