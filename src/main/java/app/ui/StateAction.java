/*
 * A no-argument action that reads the String held in state, applies A2.h_2.w0, and passes the
 * string form of the result to callback. Kind 0 first checks the value with A2.h_2.i0. Kinds 1 and
 * above call back on every invoke with no check. In every branch, state must hold a String or the
 * cast fails. ButtonRowContent creates one per kind.
 */
package app.ui;

public final class StateAction implements s2.a_2 {
    public final int kind;
    public final s2.c_2 callback;
    public final K.e0_2 state;

    public StateAction(s2.c_2 callback, K.e0_2 state, int i) {
        this.kind = i;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                K.Y0_2 currentState = this.state;
                // Only submit non-blank input.
                if (!A2.h_2.i0((String) currentState.getValue())) {
                    String trimmed = A2.h_2.w0((String) currentState.getValue()).toString();
                    this.callback.invoke(trimmed);
                }
                return e2.n_2.a;
            case 1:
                String trimmed2 = A2.h_2.w0((String) this.state.getValue()).toString();
                this.callback.invoke(trimmed2);
                return e2.n_2.a;
            default:
                String trimmed3 = A2.h_2.w0((String) this.state.getValue()).toString();
                this.callback.invoke(trimmed3);
                return e2.n_2.a;
        }
    }
}
