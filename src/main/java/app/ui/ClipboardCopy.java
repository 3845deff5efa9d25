/*
 * Copies one of the session's identifiers to the clipboard, chosen by kind. Kind 0 copies the npub
 * under the label "npub", kind 1 copies the hex public key under "hex pubkey", and any other kind
 * copies the npub under "user id".
 */
package app.ui;

import android.content.Context;
import core.Unit;
import functions.Callback;
import st.silentmode.hermes.identity.HermesSession;

public final class ClipboardCopy implements Callback {
    public final Context context;
    public final HermesSession session;
    public final int kind;

    public ClipboardCopy(int kind, Context context, HermesSession session) {
        this.kind = kind;
        this.context = context;
        this.session = session;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    String value = this.session.getNpub();
                    HermesComposablesKt.copyToClipboard(this.context, value, "npub");
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String value = this.session.getPubkeyHex();
                    HermesComposablesKt.copyToClipboard(this.context, value, "hex pubkey");
                    return Unit.INSTANCE;
                }
            // This branch uses the ProfileSections helper rather than HermesComposablesKt, with
            // the same npub value as case 0.
            default:
                {
                    String value = this.session.getNpub();
                    ProfileSections.copyToClipboard(this.context, value, "user id");
                    return Unit.INSTANCE;
                }
        }
    }
}
