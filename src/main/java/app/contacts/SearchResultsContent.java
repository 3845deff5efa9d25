/*
 * Renders one of two search buttons, chosen by kind, through app.ui.style.L0_2.g; each button's
 * click runs a SearchAction built from the stored repository, text, scope and two q0.V_2 values.
 * Kind 0 uses SearchAction kind 0 with ComposableSingletons.searchItemIcon, and every other kind
 * uses SearchAction kind 1 with SearchLambdas.SECONDARY_ICON. Both branches run the same flag test
 * and the same reuse-or-rebuild steps, differing only in those choices and the integer passed to
 * U().
 */
package app.contacts;

import app.hermes.messaging.AliasRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SearchResultsContent implements Function2 {
    public final AliasRepository repository;
    public final q0.V_2 results;
    public final CoroutineScope scope;
    public final q0.V_2 state;
    public final String text;
    public final int kind;

    public SearchResultsContent(int i, AliasRepository aliasRepository, String str, CoroutineScope coroutineScope, q0.V_2 mutableState, q0.V_2 mutableState2) {
        this.kind = i;
        this.state = mutableState;
        this.scope = coroutineScope;
        this.repository = aliasRepository;
        this.text = str;
        this.results = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                q0.o_2 composer = (q0.o_2) obj;
                int iIntValue = ((Number) obj2).intValue();
                // Only O() runs when the low two bits of the flags equal 2 and B() returns true.
                // For example, flags of 2 with B() false still build the button.
                if ((iIntValue & 3) != 2 || !composer.B()) {
                    composer.U(2125707637);
                    // state and text are checked through f and scope and repository through h.
                    // They are joined with |, so all four checks run even after one reports true.
                    boolean zChanged = composer.f(this.state) | composer.h(this.scope) | composer.h(this.repository) | composer.f(this.text);
                    Object objRememberedValue = composer.K();
                    // A fresh SearchAction is created and passed to e0() when any check is true or
                    // K() yields q0.l_2.a; otherwise the earlier instance from K() is used.
                    if (zChanged || objRememberedValue == q0.l_2.a) {
                        objRememberedValue = new SearchAction(0, this.repository, this.text, this.scope, this.state, this.results);
                        composer.e0(objRememberedValue);
                    }
                    Function0 clickAction = (Function0) objRememberedValue;
                    composer.p(false);
                    app.ui.style.L0_2.g(clickAction, null, false, null, null, null, null, null, null, ComposableSingletons.searchItemIcon, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            default:
                q0.o_2 composer2 = (q0.o_2) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                // Identical steps to kind 0, apart from the integer passed to U(), SearchAction
                // kind 1 and the SECONDARY_ICON content.
                if ((iIntValue2 & 3) != 2 || !composer2.B()) {
                    composer2.U(911985399);
                    boolean zChanged2 = composer2.f(this.state) | composer2.h(this.scope) | composer2.h(this.repository) | composer2.f(this.text);
                    Object objRememberedValue2 = composer2.K();
                    if (zChanged2 || objRememberedValue2 == q0.l_2.a) {
                        objRememberedValue2 = new SearchAction(1, this.repository, this.text, this.scope, this.state, this.results);
                        composer2.e0(objRememberedValue2);
                    }
                    Function0 clickAction2 = (Function0) objRememberedValue2;
                    composer2.p(false);
                    app.ui.style.L0_2.g(clickAction2, null, false, null, null, null, null, null, null, SearchLambdas.SECONDARY_ICON, composer2, 805306368, 510);
                } else {
                    composer2.O();
                }
                return Unit.INSTANCE;
        }
    }
}
