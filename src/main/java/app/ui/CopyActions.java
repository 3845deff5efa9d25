/*
 * Holds a Context, a text and a kind. invoke copies the text through one of three copyToClipboard
 * helpers, with a fixed label chosen by kind, and returns e2.n_2.a. The kind is set once in the
 * constructor, so one instance always performs the same copy.
 */
package app.ui;

import android.content.Context;

public final class CopyActions implements s2.a_2 {
    public final Context context;
    public final String text;

    public CopyActions(int i, Context context, String str) {
        this.kind = i;
        this.context = context;
        this.text = str;
    }

    private final e2.n_2 invoke$lambda$0$0$0() {
        ClipboardUi.copyToClipboard(context, text, "recovery phrase");
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$0$1() {
        ClipboardUi.copyToClipboard(context, text, "nsec");
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$0() {
        ThreadScreenKt.copyToClipboard(context, text, "npub");
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$1() {
        ThreadScreenKt.copyToClipboard(context, text, "pubkey");
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$2() {
        ProfileSections.copyToClipboard(context, text, "recovery phrase");
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$3() {
        ProfileSections.copyToClipboard(context, text, "nsec");
        return e2.n_2.a;
    }

    public final int kind;

    @Override
    public final Object invoke() {

        // Kinds 0 and 1 go through ClipboardUi with "recovery phrase" and "nsec", and 2 and 3
        // through ThreadScreenKt with "npub" and "pubkey". Kind 4 goes through ProfileSections
        // with "recovery phrase". Kind 5 and any other value, negatives included, fall to
        // ProfileSections with "nsec".
        switch (this.kind) {
            case 0:
                return invoke$lambda$0$0$0();
            case 1:
                return invoke$lambda$0$0$1();
            case 2:
                return invoke$lambda$0$1$0();
            case 3:
                return invoke$lambda$0$1$1();
            case 4:
                return invoke$lambda$0$1$2();
            default:
                return invoke$lambda$0$1$3();
        }
    }
}
