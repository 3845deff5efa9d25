/*
 * Submits trimmed text with an integer width and height to the stored Function3, skipping blank
 * text, and every kind runs the same steps. The three q0.V_2 values must hold a String and two
 * Numbers, since each one is cast on read.
 */
package app.contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class SubmitAction2 implements Function0 {
    public final q0.V_2 $height$delegate;
    public final Function3 $onSubmit;
    public final q0.V_2 $text$delegate;
    public final q0.V_2 $width$delegate;
    public final int kind;

    public SubmitAction2(Function3 composeFunction3, q0.V_2 mutableState, q0.V_2 mutableState2, q0.V_2 mutableState3, int i) {
        this.kind = i;
        this.$onSubmit = composeFunction3;
        this.$text$delegate = mutableState;
        this.$width$delegate = mutableState2;
        this.$height$delegate = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Text " cat " with width 320 and height 240 calls onSubmit("cat", 320, 240). A
                // width of 12.7 arrives as 12 through intValue(), and text "   " calls nothing.
                if (!StringsKt.isBlank((String) this.$text$delegate.getValue())) {
                    this.$onSubmit.invoke(StringsKt.trim((String) this.$text$delegate.getValue()).toString(), Integer.valueOf(((Number) this.$width$delegate.getValue()).intValue()), Integer.valueOf(((Number) this.$height$delegate.getValue()).intValue()));
                }
                return Unit.INSTANCE;
            default:
                if (!StringsKt.isBlank((String) this.$text$delegate.getValue())) {
                    this.$onSubmit.invoke(StringsKt.trim((String) this.$text$delegate.getValue()).toString(), Integer.valueOf(((Number) this.$width$delegate.getValue()).intValue()), Integer.valueOf(((Number) this.$height$delegate.getValue()).intValue()));
                }
                return Unit.INSTANCE;
        }
    }
}
