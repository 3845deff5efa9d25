/*
 * Wraps one y0.a_2 value and passes it, with the composer and flags, to
 * ScreenContainerKt.ScreenContainer for variant 0, to ContentBackdropKt.ContentBackdrop for 1, and
 * to RelaySettings.Card for any other value.
 */
package app.contacts;

public final class SectionContentLambda implements v4.e_2 {
    public final int variant;
    public final y0.a_2 modifier;
    public final int thumbHeight;

    public SectionContentLambda(y0.a_2 composableLambda, int changedFlags, int variant) {
        this.variant = variant;
        this.modifier = composableLambda;
        // Holds the caller's changedFlags, which each branch ORs with 1 before q0.d_2.S.
        this.thumbHeight = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int i = this.variant;
        // The Integer cast runs before the switch, so every variant rejects a non-Integer second
        // argument.
        q0.o_2 composer = (q0.o_2) composerObject;
        ((Integer) changedObject).getClass();
        switch (i) {
            case 0:
                ScreenContainerKt.ScreenContainer(this.modifier, composer, q0.d_2.S(this.thumbHeight | 1));
                return h4.p_2.a;
            case 1:
                ContentBackdropKt.ContentBackdrop(this.modifier, composer, q0.d_2.S(this.thumbHeight | 1));
                return h4.p_2.a;
            default:
                RelaySettings.Card(this.modifier, composer, q0.d_2.S(this.thumbHeight | 1));
                return h4.p_2.a;
        }
    }
}
