/*
 * Copies an identifier of the stored HermesSession, picked by kind, using the stored Context.
 * Kinds 0 and 1 go through Clipboard.copy with a label, and any other kind goes through
 * ToastUtils.copyWithToast.
 */
package app.contacts;

import android.content.Context;

import st.silentmode.hermes.identity.HermesSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CopyIdentityAction implements Function0 {
    public final Context $context;
    public final HermesSession $session;
    public final int kind;

    public CopyIdentityAction(Context context, HermesSession hermesSession, int i) {
        this.kind = i;
        this.$context = context;
        this.$session = hermesSession;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Kind 0 copies getNpub() labelled "npub" and kind 1 copies getPubkeyHex() labelled "hex
        // pubkey"; kind 2, for example, copies getNpub() labelled "user id" through the toast
        // helper.
        switch (this.kind) {
            case 0:
                Context context = this.$context;
                String copyThisId = this.$session.getNpub();
                Clipboard.copy(context, copyThisId, "npub");
                break;
            case 1:
                Clipboard.copy(this.$context, this.$session.getPubkeyHex(), "hex pubkey");
                break;
            default:
                ToastUtils.copyWithToast(this.$context, this.$session.getNpub(), "user id");
                break;
        }
        return unit;
    }
}
