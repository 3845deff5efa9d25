/*
 * Makes one app.ui.style.L0_2.g call with a click action built around the given q0.V_2 state and a
 * style object. Kind 0 uses StateSetterAction kind 4 with ToggleOptions.toggleTwo. Any other kind
 * uses StateSetterAction kind 8 with ToggleStyles.styleTall. Both branches share the skip check on
 * changed and composer.B().
 */
package app.contacts;

public final class SwitchPanelContent implements v4.e_2 {
    public final int kind;
    public final q0.V_2 state;

    public SwitchPanelContent(q0.V_2 mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        q0.V_2 mutableState = this.state;
        switch (this.kind) {
            case 0:
                q0.o_2 composer = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                } else {
                    composer.U(1308468207);
                    Object rememberedValue = composer.K();
                    // A new StateSetterAction is built and passed to composer.e0 only when
                    // composer.K() returns the q0.l_2.a marker. Otherwise whatever K() returned is
                    // cast to v4.a_2 and used, so that object must be an action.
                    if (rememberedValue == q0.l_2.a) {
                        rememberedValue = new StateSetterAction(mutableState, 4);
                        composer.e0(rememberedValue);
                    }
                    v4.a_2 clickAction = (v4.a_2) rememberedValue;
                    // Each composer.U call in this class is matched by one composer.p(false)
                    // before L0_2.g runs. Keep the pair together when editing either branch.
                    composer.p(false);
                    app.ui.style.L0_2.g(clickAction, null, false, null, null, null, null, null, null, ToggleOptions.toggleTwo, composer, 805306374, 510);
                }
                return h4.p_2.a;
            default:
                q0.o_2 composer2 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer2.B()) {
                    composer2.O();
                } else {
                    composer2.U(1377756643);
                    Object rememberedValue2 = composer2.K();
                    if (rememberedValue2 == q0.l_2.a) {
                        // The other branch differs from kind 0 only in this StateSetterAction
                        // kind, 8 instead of 4, and in the style object passed to L0_2.g.
                        rememberedValue2 = new StateSetterAction(mutableState, 8);
                        composer2.e0(rememberedValue2);
                    }
                    v4.a_2 clickAction2 = (v4.a_2) rememberedValue2;
                    composer2.p(false);
                    app.ui.style.L0_2.g(clickAction2, null, false, null, null, null, null, null, null, app.contacts.ToggleStyles.styleTall, composer2, 805306374, 510);
                }
                return h4.p_2.a;
        }
    }
}
