/*
 * Calls H.v_2.b with two S.f_2.b wrappers: a LabelContent over labelRes and a ContentSlotLambda
 * over content. index selects between two fixed sets of keys and kinds, and the call is skipped
 * when i & 3 equals 2 and composer.x() is true.
 */
package app.ui;

import H.d3_2;

public final class TabContent implements s2.e_2 {
    public final int index;
    public final int labelRes;
    public final s2.a_2 content;

    /**
     * The first int is labelRes and the second is index, the reverse of the assignment order.
     */
    public TabContent(int i, int i2, s2.a_2 callback) {
        this.index = i2;
        this.labelRes = i;
        this.content = callback;
    }

    private final e2.n_2 invoke$lambda$0(K.p_2 composer, int i) {
        if ((i & 3) != 2 || !composer.x()) {
            H.v_2.b(S.f_2.b(-922448792, new LabelContent(this.labelRes, 0), composer), null, S.f_2.b(-450109146, new ContentSlotLambda(this.content, 4), composer), null, 0.0f, null, d3_2.a(k3.a_2.a(composer), 0L, 0L, composer, 30), composer, 390, 186);
        } else {
            composer.L();
        }
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$1(K.p_2 composer, int i) {
        if ((i & 3) != 2 || !composer.x()) {
            H.v_2.b(S.f_2.b(-1575879922, new LabelContent(this.labelRes, 2), composer), null, S.f_2.b(-52117300, new ContentSlotLambda(this.content, 15), composer), null, 0.0f, null, d3_2.a(k3.a_2.a(composer), 0L, 0L, composer, 30), composer, 390, 186);
        } else {
            composer.L();
        }
        return e2.n_2.a;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Index 0 uses LabelContent index 0 with ContentSlotLambda kind 4. Any other index uses
        // LabelContent index 2 with kind 15, each under its own S.f_2.b keys.
        switch (this.index) {
            case 0:
                return invoke$lambda$0((K.p_2) o, ((Number) o1).intValue());
            default:
                return invoke$lambda$1((K.p_2) o, ((Number) o1).intValue());
        }
    }
}
