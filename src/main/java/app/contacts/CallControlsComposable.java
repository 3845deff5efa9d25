/*
 * Captures a participant, session, profile sync, alias repository, elevation and flags. When
 * invoked, it passes them, together with the first argument cast to q0.o_2, to
 * CallScreenKt.showParticipantTile.
 */
package app.contacts;

import app.call.Participant;
import app.hermes.messaging.AliasRepository;
import app.profile.ProfileSync;
import st.silentmode.hermes.identity.HermesSession;

public final class CallControlsComposable implements v4.e_2 {
    public final AliasRepository uiState;

    public final float elevation;

    public final Participant callInfoBar;

    public final HermesSession session;

    public final ProfileSync callState;

    public final int flags;

    public CallControlsComposable(Participant callInfoBar, HermesSession session, ProfileSync callState, AliasRepository uiState, float elevation, int flags) {
        this.callInfoBar = callInfoBar;
        this.session = session;
        this.callState = callState;
        this.uiState = uiState;
        this.elevation = elevation;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        q0.o_2 composer = (q0.o_2) obj;
        ((Integer) obj2).intValue();
        // The second argument's value is ignored; only this.flags with bit 0 forced on is passed,
        // so flags 4 becomes 5 before q0.d_2.S.
        int i = q0.d_2.S(this.flags | 1);
        CallScreenKt.showParticipantTile(this.callInfoBar, this.session, this.callState, this.uiState, this.elevation, composer, i);
        return h4.p_2.a;
    }
}
