/*
 * Makes a call to H.P0_2.g with a click action and a fixed style object, in one of three variants
 * picked by kind. Kind 0 uses ChatPreferenceKeys.preference18, kind 1 uses
 * MessagePreferenceKeys.preference25, and any other kind uses SectionStyles.sectionDisabledStyle.
 * Each branch takes its action from the composer's stored slot. It builds a fresh StateAction,
 * tagged with the matching kind, only when composer.f(onClick) returns true or the slot holds
 * K.l_2.a. That StateAction later reads viewModel and passes text derived from its value to
 * onClick.
 */
package app.ui;

public final class ButtonRowContent implements s2.e_2 {
    public final int kind;
    public final s2.c_2 onClick;
    public final K.e0_2 viewModel;

    public ButtonRowContent(s2.c_2 onClick, K.e0_2 viewModel, int i) {
        this.kind = i;
        this.onClick = onClick;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                K.p_2 composer = (K.p_2) obj;
                // This is the skip path. With obj2 = 6, 6 & 3 is 2, so if composer.x() also
                // returns true, only composer.L() runs and nothing is emitted. With obj2 = 7, 7 &
                // 3 is 3, so the else branch runs.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    composer.Q(1665808291);
                    boolean changed = composer.f(this.onClick);
                    Object remembered = composer.G();
                    // Only a change in onClick, or the K.l_2.a marker, leads to a new StateAction;
                    // otherwise the stored object is reused as is.
                    if (changed || remembered == K.l_2.a) {
                        remembered = new StateAction(this.onClick, this.viewModel, 0);
                        composer.a0(remembered);
                    }
                    s2.a_2 callback = (s2.a_2) remembered;
                    // composer.p(false) follows the Q call in this branch whether or not a new
                    // action was stored.
                    composer.p(false);
                    H.P0_2.g(callback, null, false, null, null, null, null, null, null, ChatPreferenceKeys.preference18, composer, 805306368, 510);
                }
                return e2.n_2.a;
            case 1:
                K.p_2 composer2 = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    composer2.Q(-1101140647);
                    boolean changed2 = composer2.f(this.onClick);
                    Object remembered2 = composer2.G();
                    if (changed2 || remembered2 == K.l_2.a) {
                        remembered2 = new StateAction(this.onClick, this.viewModel, 1);
                        composer2.a0(remembered2);
                    }
                    s2.a_2 callback2 = (s2.a_2) remembered2;
                    composer2.p(false);
                    H.P0_2.g(callback2, null, false, null, null, null, null, null, null, MessagePreferenceKeys.preference25, composer2, 805306368, 510);
                }
                return e2.n_2.a;
            default:
                // Any kind other than 0 or 1 lands here, so StateAction is given kind 2 even when
                // this.kind is larger.
                K.p_2 composer3 = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.x()) {
                    composer3.L();
                } else {
                    composer3.Q(-1193518824);
                    boolean changed3 = composer3.f(this.onClick);
                    Object remembered3 = composer3.G();
                    if (changed3 || remembered3 == K.l_2.a) {
                        remembered3 = new StateAction(this.onClick, this.viewModel, 2);
                        composer3.a0(remembered3);
                    }
                    s2.a_2 callback3 = (s2.a_2) remembered3;
                    composer3.p(false);
                    H.P0_2.g(callback3, null, false, null, null, null, null, null, null, SectionStyles.sectionDisabledStyle, composer3, 805306368, 510);
                }
                return e2.n_2.a;
        }
    }
}
