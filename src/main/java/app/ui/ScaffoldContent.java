/*
 * Calls H.v_2.b with two S.f_2.b wrappers, each under its own fixed key. The first wraps an
 * InviteHeaderContent built from content, enabled, title and colors, and the other wraps a
 * ContentSlotLambda over trailing with kind 9. The whole call is skipped when i & 3 equals 2 and
 * composer.x() is true.
 */
package app.ui;

import H.d3_2;

public final class ScaffoldContent implements s2.e_2 {
    public final s2.a_2 content;
    public final s2.a_2 trailing;
    public final String title;
    public final boolean enabled;
    public final f3.c_2 colors;

    public ScaffoldContent(s2.a_2 callback, boolean z, String str, f3.c_2 c_2Var, s2.a_2 callback2) {
        this.content = callback;
        this.enabled = z;
        this.title = str;
        this.colors = c_2Var;
        this.trailing = callback2;
    }

    private final e2.n_2 invoke$lambda$0(K.p_2 composer, int i) {
        if ((i & 3) != 2 || !composer.x()) {
            H.v_2.b(S.f_2.b(-401418092, new InviteHeaderContent(this.content, this.enabled, this.title, this.colors), composer), null, S.f_2.b(-1904516398, new ContentSlotLambda(this.trailing, 9), composer), null, 0.0f, null, d3_2.a(k3.a_2.a(composer), 0L, 0L, composer, 30), composer, 390, 186);
        } else {
            composer.L();
        }
        return e2.n_2.a;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return invoke$lambda$0((K.p_2) o, ((Number) o1).intValue());
    }
}
