/*
 * Switches the call's audio route between earpiece and Bluetooth through
 * CallManager.setAudioRoute, but only when the captured CallState2 reports Bluetooth as available.
 * The boolean captured at construction picks the target. Kind 0 and every other kind take
 * identical steps.
 */
package app.contacts;

import kotlinx.coroutines.CoroutineScope;

import app.call.AudioRoute;
import app.call.CallState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import st.silentmode.hermes.call.CallManager;

public final class AudioRouteToggleAction implements Function0 {
    public final CallState2 state;
    public final boolean speakerOn;
    public final int kind;

    public AudioRouteToggleAction(CallState2 callState2, boolean z, int i) {
        this.kind = i;
        this.state = callState2;
        this.speakerOn = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        boolean z = this.speakerOn;
        CallState2 callState2 = this.state;
        // With btAvailable false nothing happens. With it true, speakerOn true selects EARPIECE
        // and false selects BLUETOOTH, so btAvailable true and speakerOn true routes to the
        // earpiece.
        switch (this.kind) {
            case 0:
                if (callState2.btAvailable) {
                    CoroutineScope coroutineScope = CallManager.scope;
                    CallManager.setAudioRoute(z ? AudioRoute.EARPIECE : AudioRoute.BLUETOOTH);
                }
                break;
            default:
                if (callState2.btAvailable) {
                    CoroutineScope coroutineScope2 = CallManager.scope;
                    CallManager.setAudioRoute(z ? AudioRoute.EARPIECE : AudioRoute.BLUETOOTH);
                }
                break;
        }
        return unit;
    }
}
