/*
 * Renders one of two sharing panels, chosen by kind, from string resources drawn with
 * app.ui.style.H2_2.b. Kind 0 lays out four texts. Two of them receive a value built by
 * androidx.compose.foundation.a_2.e around a SettingsIntentLauncher of kind 4 or 5. Any other kind
 * shows the my_npub text above a button from app.ui.style.L0_2.f, whose click runs
 * SettingsIntentLauncher kind 9 and whose content is ShareLambdas.SHARE_BUTTON_CONTENT. Each
 * launcher read through K() is replaced only when its checks report change or K() yields q0.l_2.a.
 */
package app.contacts;

import android.content.Context;

import app.actions.SettingsIntentLauncher;
import app.theme.HermesTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import st.silentmode.hermes.R;

public final class ShareOptionsContent implements Function2 {
    public final Context context;
    public final int kind;

    public ShareOptionsContent(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                q0.o_2 composer = (q0.o_2) obj;
                int iIntValue = ((Number) obj2).intValue();
                // Nothing is drawn, and only O() runs, when the low two bits of the flags equal 2
                // and B() is true.
                if ((iIntValue & 3) != 2 || !composer.B()) {
                    // The share_directly heading gets HermesTheme.getMut, v1.f_2.c(12) and
                    // p1.k_2.d, with null in the second argument.
                    app.ui.style.H2_2.b(y.c_2.M(R.string.share_directly, composer), null, HermesTheme.getMut(composer), v1.f_2.c(12), null, p1.k_2.d, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026);
                    String strStringResource = y.c_2.M(R.string.open_contact_and_send, composer);
                    long sky = HermesTheme.getSky(composer);
                    long jSp = v1.f_2.c(15);
                    p1.k_2 medium = p1.k_2.e;
                    C0.n_2 companion = C0.n_2.a;
                    // Each launcher block is bracketed by its own U() integer and p(false). It
                    // builds a new SettingsIntentLauncher only when h(context) is true or K()
                    // yields q0.l_2.a.
                    composer.U(728504045);
                    boolean zChanged2 = composer.h(this.context);
                    Object objRememberedValue2 = composer.K();
                    if (zChanged2 || objRememberedValue2 == q0.l_2.a) {
                        SettingsIntentLauncher settingsIntentLauncher = new SettingsIntentLauncher(this.context, 4);
                        composer.e0(settingsIntentLauncher);
                        objRememberedValue2 = settingsIntentLauncher;
                    }
                    Function0 clickAction2 = (Function0) objRememberedValue2;
                    composer.p(false);
                    // The launcher goes in as the fourth argument of
                    // androidx.compose.foundation.a_2.e on C0.n_2.a, and that result fills the
                    // second argument of H2_2.b, which the heading above leaves null.
                    app.ui.style.H2_2.b(strStringResource, androidx.compose.foundation.a_2.e(companion, false, null, clickAction2, 7), sky, jSp, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131024);
                    // share_relays is the only text here given
                    // androidx.compose.foundation.layout.a_2.m(companion, 0, 6, 0, 0, 13) in that
                    // slot; like the first heading, it uses the getMut value and size 12.
                    app.ui.style.H2_2.b(y.c_2.M(R.string.share_relays, composer), androidx.compose.foundation.layout.a_2.m(companion, 0.0f, 6, 0.0f, 0.0f, 13), HermesTheme.getMut(composer), v1.f_2.c(12), null, p1.k_2.d, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199728, 0, 131024);
                    String strStringResource2 = y.c_2.M(R.string.open_torrents, composer);
                    long sky2 = HermesTheme.getSky(composer);
                    long jSp2 = v1.f_2.c(13);
                    composer.U(728526718);
                    boolean zChanged3 = composer.h(this.context);
                    Object objRememberedValue3 = composer.K();
                    if (zChanged3 || objRememberedValue3 == q0.l_2.a) {
                        SettingsIntentLauncher settingsIntentLauncher2 = new SettingsIntentLauncher(this.context, 5);
                        composer.e0(settingsIntentLauncher2);
                        objRememberedValue3 = settingsIntentLauncher2;
                    }
                    Function0 clickAction3 = (Function0) objRememberedValue3;
                    composer.p(false);
                    // open_torrents follows the open_contact_and_send call, but with launcher kind
                    // 5, size 13 and null where that call passed p1.k_2.e.
                    app.ui.style.H2_2.b(strStringResource2, androidx.compose.foundation.a_2.e(companion, false, null, clickAction3, 7), sky2, jSp2, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            default:
                q0.o_2 composer2 = (q0.o_2) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if ((iIntValue2 & 3) != 2 || !composer2.B()) {
                    app.ui.style.H2_2.b(y.c_2.M(R.string.my_npub, composer2), null, HermesTheme.getMut(composer2), v1.f_2.c(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3072, 0, 131058);
                    e0.d_2 shapeRounded = e0.e_2.a(10);
                    composer2.U(-1117024376);
                    // This check also includes f(Y.x_2.a) beside h(context), joined with | so both
                    // always run.
                    boolean zChanged4 = composer2.h(this.context) | composer2.f(Y.x_2.a);
                    Object objRememberedValue4 = composer2.K();
                    if (zChanged4 || objRememberedValue4 == q0.l_2.a) {
                        objRememberedValue4 = new SettingsIntentLauncher(this.context, 9);
                        composer2.e0(objRememberedValue4);
                    }
                    Function0 clickAction4 = (Function0) objRememberedValue4;
                    composer2.p(false);
                    // L0_2.f receives the kind 9 launcher,
                    // androidx.compose.foundation.layout.c_2.a, the shape from e0.e_2.a(10) and
                    // the share content.
                    app.ui.style.L0_2.f(clickAction4, androidx.compose.foundation.layout.c_2.a, false, shapeRounded, null, null, null, null, null, ShareLambdas.SHARE_BUTTON_CONTENT, composer2, 805306416, 500);
                } else {
                    composer2.O();
                }
                return Unit.INSTANCE;
        }
    }
}
