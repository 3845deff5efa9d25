/*
 * Writes a fixed value into one q0.V_2 state when invoked with no arguments, and variant chooses
 * the value.
 */
package app.contacts;

import app.verification.VerifyMethod;

public final class StateSetterAction implements v4.a_2 {
    public final int variant;
    public final q0.V_2 content;

    /**
     * The state passed here must accept what the chosen variant writes: a Boolean for most
     * variants, a VerifyMethod for 5 and 6.
     */
    public StateSetterAction(q0.V_2 mutableState, int variant) {
        this.variant = variant;
        this.content = mutableState;
    }

    @Override
    public final Object invoke() {
        // Variants 0, 2 and 3 store TRUE. Variants 1, 4 and 7, and every value outside 0 to 7,
        // store FALSE, so variant 9 also stores FALSE.
        switch (this.variant) {
            case 0:
                this.content.setValue(Boolean.TRUE);
                return h4.p_2.a;
            case 1:
                this.content.setValue(Boolean.FALSE);
                return h4.p_2.a;
            case 2:
                this.content.setValue(Boolean.TRUE);
                return h4.p_2.a;
            case 3:
                this.content.setValue(Boolean.TRUE);
                return h4.p_2.a;
            case 4:
                this.content.setValue(Boolean.FALSE);
                return h4.p_2.a;
            case 5:
                // Variants 5 and 6 are the only ones that store a VerifyMethod instead of a
                // Boolean.
                this.content.setValue(VerifyMethod.PHONE_PIN);
                return h4.p_2.a;
            case 6:
                this.content.setValue(VerifyMethod.PHONE_ONLY);
                return h4.p_2.a;
            case 7:
                this.content.setValue(Boolean.FALSE);
                return h4.p_2.a;
            default:
                this.content.setValue(Boolean.FALSE);
                return h4.p_2.a;
        }
    }
}
