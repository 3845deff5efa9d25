/*
 * Captures eight callback values and a change mask so that a later two-argument invoke can pass
 * them to RadioButtonRow.e in constructor order, together with the composer it receives.
 */
package app.actions;

public final class IconRowContent implements v4.e_2 {
    public final v4.a_2 $leading;
    public final v4.a_2 $trailing;
    public final v4.a_2 content;
    public final v4.c_2 $state;
    public final v4.a_2 $header;
    public final v4.a_2 $footer;
    public final v4.a_2 $overlay;
    public final v4.a_2 $action;
    /**
     * Never changed after construction; each invoke ORs in 1 and passes the result through
     * q0.d_2.S.
     */
    public final int $$changed;

    public IconRowContent(v4.a_2 clickAction, v4.a_2 clickAction2, v4.a_2 clickAction3, v4.c_2 function1,
            v4.a_2 clickAction4, v4.a_2 clickAction5, v4.a_2 clickAction6, v4.a_2 clickAction7, int i) {
        this.$leading = clickAction;
        this.$trailing = clickAction2;
        this.content = clickAction3;
        this.$state = function1;
        this.$header = clickAction4;
        this.$footer = clickAction5;
        this.$overlay = clickAction6;
        this.$action = clickAction7;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a q0.o_2 and the second an Integer. The unboxed int is
        // discarded, but a wrong type throws ClassCastException and a null second argument throws
        // NullPointerException.
        q0.o_2 composer = (q0.o_2) obj;
        ((Integer) obj2).intValue();
        int changedFlags = q0.d_2.S(this.$$changed | 1);
        v4.a_2 clickAction = this.$leading;
        v4.a_2 clickAction2 = this.$trailing;
        v4.a_2 clickAction3 = this.content;
        v4.c_2 function1 = this.$state;
        v4.a_2 clickAction4 = this.$header;
        v4.a_2 clickAction5 = this.$footer;
        v4.a_2 clickAction6 = this.$overlay;
        v4.a_2 clickAction7 = this.$action;
        // Argument order must match RadioButtonRow.e's parameters: the v4.c_2 $state goes fourth,
        // between content and $header.
        RadioButtonRow.e(clickAction, clickAction2, clickAction3, function1, clickAction4, clickAction5, clickAction6, clickAction7, composer, changedFlags);
        return h4.p_2.a;
    }
}
