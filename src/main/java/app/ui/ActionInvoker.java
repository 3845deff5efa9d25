/*
 * Defers a one-argument call. The constructor stores a callback and the string to hand it. invoke
 * later runs action.invoke(argument) and returns e2.n_2.a. Both switch branches make that same
 * call, so every kind value has the same effect.
 */
package app.ui;

public final class ActionInvoker implements s2.a_2 {
    public final s2.c_2 action;
    public final String argument;

    public ActionInvoker(int i, String str, s2.c_2 callback2) {
        this.kind = i;
        this.action = callback2;
        this.argument = str;
    }

    private final e2.n_2 invoke$lambda$0$0() {
        action.invoke(argument);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1() {
        action.invoke(argument);
        return e2.n_2.a;
    }

    public final int kind;

    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0:
                return invoke$lambda$0$0();
            default:
                return invoke$lambda$0$1();
        }
    }
}
