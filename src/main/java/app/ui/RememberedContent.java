/*
 * Passes to H.P0_2.g a ContextStateAction built from the captured context, callback and state,
 * with ThemedLambdas.lambda8 as its content argument. The action is stored through the composer
 * and rebuilt only when needed.
 */
package app.ui;

import android.content.Context;

public final class RememberedContent implements s2.e_2 {
    public final Context context;
    public final s2.a_2 content;
    public final K.e0_2 state;

    public RememberedContent(Context context, s2.a_2 callback, K.e0_2 mutableState) {
        this.context = context;
        this.content = callback;
        this.state = mutableState;
    }

    private final e2.n_2 invoke$lambda$0(K.p_2 composer, int i) {
        if ((i & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            composer.Q(-133438655);
            Context context = this.context;
            s2.a_2 callback = this.content;
            // The single | evaluates both composer.h and composer.f every time, even when the
            // first already returned true.
            boolean h = composer.h(context) | composer.f(callback);
            Object obj = composer.G();

            // A new action is made when either check returned true or the stored slot holds
            // K.l_2.a. Otherwise the stored one is reused, so the same action object survives
            // later invocations.
            if (h || obj == K.l_2.a) {
                obj = new ContextStateAction(context, callback, this.state, 0);
                composer.a0(obj);
            }
            s2.a_2 callback2 = (s2.a_2) obj;

            composer.p(false);
            H.P0_2.g(callback2, null, false, null, null, null, null, null, null, ThemedLambdas.lambda8, composer, 805306368, 510);
        }
        return e2.n_2.a;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return invoke$lambda$0((K.p_2) o, ((Number) o1).intValue());
    }
}
