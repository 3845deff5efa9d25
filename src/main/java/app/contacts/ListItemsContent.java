/*
 * Renders one of two buttons, chosen by kind, through app.ui.style.L0_2.g; each button's click
 * runs an AliasAction built from the stored repository, name, scope, state and callback. Kind 0
 * pairs AliasAction kind 0 with ComposableSingletons.listItemIcon, and any other kind pairs
 * AliasAction kind 1 with ComposableSingletons.fileSendAdd. In both branches the value read
 * through K() is reused unless a check reports change.
 */
package app.contacts;

import app.hermes.messaging.AliasRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ListItemsContent implements Function2 {
    public final Function0 onClick;
    public final AliasRepository repository;
    public final q0.V_2 state;
    public final CoroutineScope scope;
    public final String name;
    public final int kind;

    public ListItemsContent(int i, AliasRepository aliasRepository, String str, CoroutineScope coroutineScope, q0.V_2 mutableState, Function0 clickAction) {
        this.kind = i;
        this.scope = coroutineScope;
        this.repository = aliasRepository;
        this.name = str;
        this.onClick = clickAction;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                q0.o_2 composer = (q0.o_2) obj;
                int iIntValue = ((Number) obj2).intValue();
                // Work is skipped only when the low two bits of the flags equal 2 and B() returns
                // true; then just O() runs. With flags of 0 or 3 the button is always built.
                if ((iIntValue & 3) != 2 || !composer.B()) {
                    composer.U(2125643384);
                    // The checks are joined with | rather than ||, so all four run on every pass
                    // even after one of them returns true.
                    boolean zChanged = composer.h(this.scope) | composer.h(this.repository) | composer.f(this.name) | composer.f(this.onClick);
                    Object objRememberedValue = composer.K();
                    // A new AliasAction is created and handed to e0() when any check is true or
                    // K() yields q0.l_2.a; otherwise the instance read from K() is used as it is.
                    if (zChanged || objRememberedValue == q0.l_2.a) {
                        objRememberedValue = new AliasAction(0, this.repository, this.name, this.scope, this.state, this.onClick);
                        composer.e0(objRememberedValue);
                    }
                    Function0 clickAction = (Function0) objRememberedValue;
                    composer.p(false);
                    app.ui.style.L0_2.g(clickAction, null, false, null, null, null, null, null, null, ComposableSingletons.listItemIcon, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            default:
                q0.o_2 composer2 = (q0.o_2) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                // Mirrors kind 0 except for the integer passed to U(), AliasAction kind 1 and the
                // fileSendAdd content.
                if ((iIntValue2 & 3) != 2 || !composer2.B()) {
                    composer2.U(2125738382);
                    boolean zChanged2 = composer2.h(this.scope) | composer2.h(this.repository) | composer2.f(this.name) | composer2.f(this.onClick);
                    Object objRememberedValue2 = composer2.K();
                    if (zChanged2 || objRememberedValue2 == q0.l_2.a) {
                        objRememberedValue2 = new AliasAction(1, this.repository, this.name, this.scope, this.state, this.onClick);
                        composer2.e0(objRememberedValue2);
                    }
                    Function0 clickAction2 = (Function0) objRememberedValue2;
                    composer2.p(false);
                    app.ui.style.L0_2.g(clickAction2, null, false, null, null, null, null, null, null, ComposableSingletons.fileSendAdd, composer2, 805306368, 510);
                } else {
                    composer2.O();
                }
                return Unit.INSTANCE;
        }
    }
}
