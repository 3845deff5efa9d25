/*
 * Wraps a v4.a_2 callback with an int variant; invoking the wrapper runs the callback and returns
 * h4.p_2.a.
 */
package app.actions;

public final class RepeatedAction implements v4.a_2 {
    public final int variant;
    public final v4.a_2 action;

    public RepeatedAction(v4.a_2 clickAction, int i) {
        this.variant = i;
        this.action = clickAction;
    }

    @Override
    public final Object invoke() {
        // Every branch, default included, does the same thing, so any variant, whether negative or
        // large, calls action exactly once. If action throws, the exception propagates and nothing
        // is returned.
        switch (this.variant) {
            case 0:
                this.action.invoke();
                return h4.p_2.a;
            case 1:
                this.action.invoke();
                return h4.p_2.a;
            case 2:
                this.action.invoke();
                return h4.p_2.a;
            case 3:
                this.action.invoke();
                return h4.p_2.a;
            case 4:
                this.action.invoke();
                return h4.p_2.a;
            case 5:
                this.action.invoke();
                return h4.p_2.a;
            default:
                this.action.invoke();
                return h4.p_2.a;
        }
    }
}
