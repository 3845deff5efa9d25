/*
 * Draws a bar through n0.u_2.b in one of two forms, picked by useNewLayout, after the same skip
 * check on the second argument used by CallButtonsComposable. The new form builds the title and
 * navigation from SelectionBarContent around selectedIds, and the actions from CallActionsContent
 * with the participants, scope, alias data and three state holders. The other form uses
 * TextStyles2.overlineStyle as the title and an ActionBarContent built from onDismiss and a pubkey
 * handler remembered from state.
 */
package app.contacts;

import app.hermes.messaging.AliasRepository;
import kotlinx.coroutines.CoroutineScope;
import app.theme.HermesTheme;
import app.actions.HexKeyHelper;

public final class CallScreenContent implements v4.e_2 {
    public final boolean useNewLayout;

    public final v4.c_2 state;

    public final A0.x_2 selectedIds;

    public final q0.V_2 participants;

    public final CoroutineScope scope;

    public final AliasRepository callInfo;

    public final q0.V_2 muteState;

    public final q0.V_2 holdState;

    public final q0.V_2 videoState;

    public final v4.a_2 onDismiss;

    public CallScreenContent(boolean useNewLayout, v4.c_2 state, A0.x_2 selectedIds, q0.V_2 participants, CoroutineScope scope, AliasRepository callInfo, q0.V_2 muteState, q0.V_2 holdState, q0.V_2 videoState, v4.a_2 onDismiss) {
        this.useNewLayout = useNewLayout;
        this.state = state;
        this.selectedIds = selectedIds;
        this.participants = participants;
        this.scope = scope;
        this.callInfo = callInfo;
        this.muteState = muteState;
        this.holdState = holdState;
        this.videoState = videoState;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        q0.o_2 composer = (q0.o_2) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
            if (this.useNewLayout) {
                // Each branch pairs composer.U, with a key distinct from the other branch's, with
                // a closing composer.p(false) at its end.
                composer.U(-1965802517);

                y0.a_2 title = y0.f_2.b(-235057355, new SelectionBarContent(this.selectedIds, 1), composer);

                // Indices 1 and 2 of SelectionBarContent share the same selectedIds, so the title
                // and navigation see one selection list.
                y0.a_2 navigationIcon = y0.f_2.b(-2020460617, new SelectionBarContent(this.selectedIds, 2), composer);

                y0.a_2 actions = y0.f_2.b(-1541148256, new CallActionsContent(this.participants, this.scope, this.callInfo, this.selectedIds, this.muteState, this.holdState, this.videoState), composer);

                float barHeight = app.ui.style.N2_2.a;

                // Colors take the background, ink and muted theme colors, where the bars in
                // CallButtonsComposable pass 0L for the last two.
                n0.u_2.b(title, null, navigationIcon, actions, 0.0F, null, app.ui.style.N2_2.a(HermesTheme.getBackground(composer), HermesTheme.getInk(composer), HermesTheme.getMut(composer), composer, 6), composer, 3462, 178);
                composer.p(false);
            } else {
                composer.U(-1962075914);

                v4.a_2 pubkeyHandler = HexKeyHelper.rememberPubkeyHandler(this.state, composer);

                float barHeight = app.ui.style.N2_2.a;
                app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                        HermesTheme.getBackground(composer),
                        HermesTheme.getInk(composer),
                        HermesTheme.getMut(composer), composer, 6
                );
                // There is no navigation icon in this form; the actions lambda is built inline
                // with index 0 of ActionBarContent.
                n0.u_2.b(
                        TextStyles2.overlineStyle, null,
                        null, y0.f_2.b(758203895, new ActionBarContent(pubkeyHandler, this.onDismiss, 0), composer), 0.0F, null, colors, composer, 3078, 182
                );
                composer.p(false);
            }
        } else {
            composer.O();
        }

        return h4.p_2.a;
    }
}
