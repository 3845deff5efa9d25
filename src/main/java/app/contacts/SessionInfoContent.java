/*
 * Composes session details in one of two layouts chosen by kind. Kind 0 makes a heading call, then
 * passes resource titles with the session's pubkey hex and npub to
 * HermesScreens2.TitleAndSubtitle. Any other kind makes a heading call carrying the relay count,
 * then one HermesScreens2.RelayStatusCard call per relay connection. Both layouts use the same
 * skip check on changed and composer.B() as the other content classes here.
 */
package app.contacts;

import java.util.Iterator;

import st.silentmode.hermes.identity.HermesSession;
import st.silentmode.hermes.nostr.RelayConnection;

public final class SessionInfoContent implements v4.e_2 {
    /**
     * 0 selects the key layout. Every other value, not just 1, selects the relay layout.
     */
    public final int kind;
    public final HermesSession session;

    public SessionInfoContent(HermesSession hermesSession, int i) {
        this.kind = i;
        this.session = hermesSession;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.kind) {
            case 0:
                q0.o_2 composer = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624201, composer), null, app.theme.HermesTheme.getMut(composer), v1.f_2.c(11), null, p1.k_2.d, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026);
                    String stringResource = y.c_2.M(2131624204, composer);
                    HermesSession hermesSession = this.session;
                    // The first pair is resource 2131624204 with getPubkeyHex(), and the second is
                    // 2131624203 with getNpub(), in that order.
                    HermesScreens2.TitleAndSubtitle(stringResource, hermesSession.getPubkeyHex(), composer, 0);
                    HermesScreens2.TitleAndSubtitle(y.c_2.M(2131624203, composer), hermesSession.getNpub(), composer, 0);
                }
                return h4.p_2.a;
            default:
                q0.o_2 composer2 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer2.B()) {
                    composer2.O();
                } else {
                    // The connection count is boxed into the format arguments for y.c_2.N, so
                    // three connections format the resource with 3. With no connections it formats
                    // 0 and the loop below makes no RelayStatusCard calls.
                    Object[] formatArgs = {Integer.valueOf(this.session.getRelays().getConnections().size())};
                    app.ui.style.H2_2.b(y.c_2.N(2131624205, formatArgs, composer2), null, app.theme.HermesTheme.getMut(composer2), v1.f_2.c(11), null, p1.k_2.d, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 199680, 0, 131026);
                    Iterator<RelayConnection> it = this.session.getRelays().getConnections().iterator();
                    int index = 0;
                    while (it.hasNext()) {
                        int nextIndex = index + 1;
                        RelayConnection next = it.next();
                        // On every pass, including the first, composer2.U with this fixed key and
                        // composer2.p(false) surround the optional divider call. On the first pass
                        // nothing runs between them.
                        composer2.U(-460885078);
                        // Divider between consecutive relay rows.
                        if (index > 0) {
                            app.ui.style.L0_2.c(null, 1, app.theme.HermesTheme.getLine(composer2), composer2, 48);
                        }
                        composer2.p(false);
                        // Three connections give passes with index 0, 1 and 2, and a divider
                        // before the last two, so two dividers in all.
                        HermesScreens2.RelayStatusCard(next, composer2, RelayConnection.$stable);
                        index = nextIndex;
                    }
                }
                return h4.p_2.a;
        }
    }
}
