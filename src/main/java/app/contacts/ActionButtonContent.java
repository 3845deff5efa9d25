/*
 * Forwards the stored text, enabled flag, click callback and change mask to
 * ToastUtils.actionButton when called with a q0.o_2 and an Integer, and returns Unit.
 */
package app.contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonContent implements Function2 {
    public final int $$changed;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final String $text;

    public ActionButtonContent(String str, boolean z, Function0 clickAction, int i) {
        this.$text = str;
        this.$enabled = z;
        this.$onClick = clickAction;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        q0.o_2 composer = (q0.o_2) obj;
        ((Integer) obj2).intValue();
        // The stored mask is ORed with 1 before it goes through q0.d_2.S, so a mask of 0 is passed
        // in as 1 and a mask of 6 as 7.
        int iUpdateChangedFlags = q0.d_2.S(this.$$changed | 1);
        ToastUtils.actionButton(this.$text, this.$enabled, this.$onClick, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
