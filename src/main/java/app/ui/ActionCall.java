/*
 * Performs one action, chosen by kind, on a single stored target. It can invoke the target as a
 * callback, connect every relay of a session, add one to an integer state, or report download
 * progress. Kinds outside 0 to 3 return the target unchanged.
 */
package app.ui;

import st.silentmode.hermes.identity.HermesSession;
import app.navigation.AppScreens;
import download.DownloadProgress;
import functions.Callback;
import core.Unit;
import runtime.MutableIntState;

public final class ActionCall implements Callback {
    public static final int CONNECT_ALL = 1;
    public static final int INC = 2;
    public static final int PCT = 3;
    public final Object target;
    public final int kind;

    public ActionCall(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                ((Callback) this.target).invoke();
                return Unit.INSTANCE;
            case CONNECT_ALL:
                ((HermesSession) this.target).getRelays().connectAll();
                return Unit.INSTANCE;
            case INC:
                // Reads the value and writes it back plus one, so 4 becomes 5 and
                // Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
                MutableIntState counter = (MutableIntState) this.target;
                counter.setIntValue(counter.getIntValue() + 1);
                return Unit.INSTANCE;
            case PCT:
                // Download progress as a fraction, clamped to [0, 1].
                DownloadProgress download = (DownloadProgress) this.target;
                // The float cast applies to downloaded before the division, so 30 of 120 yields
                // 0.25 rather than a truncated integer quotient.
                return AppScreens.coerceInFloat((float) download.downloaded / download.total, 0.0f, 1.0f);
            default:
                return this.target;
        }
    }
}
