/*
 * Applies one call change through CallManager when invoked: kinds 0 and 1 both set the audio route
 * (earpiece when the flag is true, speaker when false), and any other kind sets local video
 * enabled to the inverse of that flag.
 */
package app.contacts;

import app.call.AudioRoute;
import kotlinx.coroutines.CoroutineScope;
import st.silentmode.hermes.call.CallManager;

public final class AudioRouteAction implements v4.a_2 {
    public final int kind;

    public final boolean earpiece;

    public AudioRouteAction(boolean earpiece, int kind) {
        this.kind = kind;
        this.earpiece = earpiece;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                CoroutineScope scope = CallManager.scope;
                CallManager.setAudioRoute(this.earpiece ? AudioRoute.EARPIECE : AudioRoute.SPEAKER);
                return h4.p_2.a;
            }
            case 1: {
                CoroutineScope scope = CallManager.scope;
                CallManager.setAudioRoute(this.earpiece ? AudioRoute.EARPIECE : AudioRoute.SPEAKER);
                return h4.p_2.a;
            }
            default: {
                CoroutineScope scope = CallManager.scope;
                // For example, kind 2 with earpiece true calls setLocalVideoEnabled(false).
                CallManager.setLocalVideoEnabled(!this.earpiece);
                return h4.p_2.a;
            }
        }
    }
}
