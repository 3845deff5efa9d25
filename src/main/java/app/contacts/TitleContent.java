/*
 * Draws one field of a LocalContact, chosen by kind. Kind 0 draws displayName through
 * app.ui.style.H2_2.b with HermesTheme.getInk and v1.f_2.c(16). Kind 1 draws phoneE164 with
 * HermesTheme.getMut and v1.f_2.c(13). Any other kind draws displayName through Assertions.text.
 * Every branch first runs the same flag test and calls only O() when it skips.
 */
package app.contacts;

import app.bns.LocalContact;
import app.theme.HermesTheme;
import app.util.Assertions;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleContent implements Function2 {
    public final LocalContact $info;
    public final int kind;

    public TitleContent(LocalContact localContact, int i) {
        this.kind = i;
        this.$info = localContact;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                q0.o_2 composer = (q0.o_2) obj;
                int iIntValue = ((Number) obj2).intValue();
                // The skip path needs the low two bits equal to 2 and B() true, so flags of 2 with
                // B() false still draw.
                if ((iIntValue & 3) != 2 || !composer.B()) {
                    app.ui.style.H2_2.b(this.$info.displayName, null, HermesTheme.getInk(composer), v1.f_2.c(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 1:
                q0.o_2 composer2 = (q0.o_2) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if ((iIntValue2 & 3) != 2 || !composer2.B()) {
                    app.ui.style.H2_2.b(this.$info.phoneE164, null, HermesTheme.getMut(composer2), v1.f_2.c(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3072, 0, 131058);
                } else {
                    composer2.O();
                }
                return Unit.INSTANCE;
            default:
                q0.o_2 composer3 = (q0.o_2) obj;
                int iIntValue3 = ((Number) obj2).intValue();
                if ((iIntValue3 & 3) != 2 || !composer3.B()) {
                    // Assertions.text receives displayName with two nulls and the fixed integers
                    // 44, 432 and 8.
                    Assertions.text(this.$info.displayName, null, 44, null, composer3, 432, 8);
                } else {
                    composer3.O();
                }
                return Unit.INSTANCE;
        }
    }
}
