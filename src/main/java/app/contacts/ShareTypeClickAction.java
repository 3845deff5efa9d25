/*
 * Runs one of six click behaviours chosen by kind; each calls the stored Function1 with a string
 * or does nothing. The shared q0.V_2 must hold a CallState2 for kind 0 and a String for kinds 4
 * and above, because those branches cast it. Kinds 1 to 3 only hand it to
 * ChatScreenContent.setFlagState.
 */
package app.contacts;

import java.util.List;

import app.call.CallState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import st.silentmode.hermes.call.CallManager;

public final class ShareTypeClickAction implements Function0 {
    public final Function1 onSelect;
    public final q0.V_2 state;
    public final int kind;

    public ShareTypeClickAction(Function1 function1, q0.V_2 mutableState, int i) {
        this.kind = i;
        this.onSelect = function1;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 function1 = this.onSelect;
        q0.V_2 mutableState = this.state;
        switch (this.kind) {
            case 0:
                // Kind 0 does nothing when peerPubkeyHex is null. Otherwise
                // CallManager.declineCall("message") runs before onSelect receives the key.
                String str = ((CallState2) mutableState.getValue()).peerPubkeyHex;
                if (str != null) {
                    CoroutineScope coroutineScope = CallManager.scope;
                    CallManager.declineCall("message");
                    function1.invoke(str);
                }
                break;
            case 1:
                // Kinds 1 to 3 clear the flag before calling onSelect with a fixed label:
                // "Contact", "Location" or "Article".
                ChatScreenContent.setFlagState(mutableState, false);
                function1.invoke("Contact");
                break;
            case 2:
                ChatScreenContent.setFlagState(mutableState, false);
                function1.invoke("Location");
                break;
            case 3:
                ChatScreenContent.setFlagState(mutableState, false);
                function1.invoke("Article");
                break;
            case 4:
                List<String> list = ChatScreensKt.avatarPalette;
                // Kind 4 passes the trimmed text even when it is blank, so "  " becomes "". The
                // default branch below sends nothing for blank text and sends "  hi " as "hi".
                function1.invoke(StringsKt.trim((String) mutableState.getValue()).toString());
                break;
            default:
                if (!StringsKt.isBlank((String) mutableState.getValue())) {
                    function1.invoke(StringsKt.trim((String) mutableState.getValue()).toString());
                }
                break;
        }
        return unit;
    }
}
