/*
 * Flips the microphone mute through CallManager.setMicMuted, sending the opposite of the muted
 * flag read from the stored CallState2 when invoked. Kind 0 and all other kinds do the same.
 */
package app.contacts;

import kotlinx.coroutines.CoroutineScope;

import app.call.CallState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import st.silentmode.hermes.call.CallManager;

public final class SpeakerToggleAction implements Function0 {
    public final CallState2 state;
    public final int kind;

    public SpeakerToggleAction(CallState2 callState2, int i) {
        this.kind = i;
        this.state = callState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CallState2 callState2 = this.state;
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = CallManager.scope;
                // Muted false sends true and muted true sends false; the call is made on every
                // invoke.
                CallManager.setMicMuted(!callState2.muted);
                break;
            default:
                CoroutineScope coroutineScope2 = CallManager.scope;
                CallManager.setMicMuted(!callState2.muted);
                break;
        }
        return unit;
    }
}
