/*
 * Renders a button through app.ui.style.L0_2.g with IconButtonLambdas.PROFILE_ICON as its content.
 * Its click runs a ProfileAction built from the stored Context, back callback and settings state.
 * The action read through K() is reused unless h(context) or f(onBack) reports change or K()
 * yields q0.l_2.a.
 */
package app.contacts;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileContent implements Function2 {
    public final Context $context;
    public final Function0 $onBack;
    public final q0.V_2 $showSettings$delegate;

    public ProfileContent(Context context, q0.V_2 mutableState, Function0 clickAction) {
        this.$context = context;
        this.$onBack = clickAction;
        this.$showSettings$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object intValue) {
        q0.o_2 composer2 = (q0.o_2) composer;
        int iIntValue = ((Number) intValue).intValue();
        // Low two bits equal to 2 with B() true means only O() runs; any other flag value, such as
        // 0 or 3, builds the button.
        if ((iIntValue & 3) != 2 || !composer2.B()) {
            composer2.U(-133438655);
            // The two checks are joined with |, so both run on every pass.
            boolean zChanged = composer2.h(this.$context) | composer2.f(this.$onBack);
            Object objRememberedValue = composer2.K();
            if (zChanged || objRememberedValue == q0.l_2.a) {
                objRememberedValue = new ProfileAction(this.$context, this.$onBack, this.$showSettings$delegate, 0);
                composer2.e0(objRememberedValue);
            }
            Function0 clickAction = (Function0) objRememberedValue;
            composer2.p(false);
            app.ui.style.L0_2.g(clickAction, null, false, null, null, null, null, null, null, IconButtonLambdas.PROFILE_ICON, composer2, 805306368, 510);
        } else {
            composer2.O();
        }
        return Unit.INSTANCE;
    }
}
