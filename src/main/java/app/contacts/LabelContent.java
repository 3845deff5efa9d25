/*
 * Draws the stored P0.f_2 icon with its label through n0.r0_2.a, together with
 * androidx.compose.foundation.layout.c_2.k applied to C0.n_2.a and iconSize, and the long from
 * J0.I_2.d(4294967295L).
 */
package app.contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelContent implements Function2 {
    public final float $iconSize;
    public final P0.f_2 $icon;
    public final String $label;

    public LabelContent(float f, P0.f_2 imageVector, String str) {
        this.$iconSize = f;
        this.$icon = imageVector;
        this.$label = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        q0.o_2 composer = (q0.o_2) obj;
        int iIntValue = ((Number) obj2).intValue();
        // Drawing is skipped only when the low two bits of the Number argument equal 2 and
        // composer.B() is true; then only O() runs. Flags of 3, for example, always draw.
        if ((iIntValue & 3) != 2 || !composer.B()) {
            long itemSpacer = J0.I_2.d(4294967295L);
            C0.q_2 modifierSize = androidx.compose.foundation.layout.c_2.k(C0.n_2.a, this.$iconSize);
            n0.r0_2.a(this.$icon, this.$label, modifierSize, itemSpacer, composer, 3072, 0);
        } else {
            composer.O();
        }
        return Unit.INSTANCE;
    }
}
