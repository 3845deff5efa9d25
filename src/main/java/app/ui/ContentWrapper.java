/*
 * Keeps nine s2.a_2 callbacks, one s2.c_2 and a flags int so that
 * SettingsComposablesKt.SettingsScreen can be called again with the same inputs. invoke casts its
 * second argument to Integer, so a different Number type fails the cast, and it returns e2.n_2.a.
 */
package app.ui;

public final class ContentWrapper implements s2.e_2 {
    public final s2.a_2 bodyState;
    public final s2.c_2 layoutSpec;
    public final int flags;
    public final s2.a_2 headerState;
    public final s2.a_2 leadingState;
    public final s2.a_2 footerState;
    public final s2.a_2 trailingState;
    public final s2.a_2 actionState;
    public final s2.a_2 iconState;
    public final s2.a_2 overlayState;
    public final s2.a_2 badgeState;

    /**
     * Parameters map by position, not by field declaration order: callback goes to headerState and
     * callback2 to bodyState, then footer, leading, trailing, action, icon, badge and overlay
     * follow, with callback10 as layoutSpec.
     */
    public ContentWrapper(s2.a_2 callback, s2.a_2 callback2, s2.a_2 callback3, s2.a_2 callback4, s2.a_2 callback5, s2.a_2 callback6, s2.a_2 callback7, s2.a_2 callback8, s2.a_2 callback9, s2.c_2 callback10, int i) {
        this.headerState = callback;
        this.bodyState = callback2;
        this.footerState = callback3;
        this.leadingState = callback4;
        this.trailingState = callback5;
        this.actionState = callback6;
        this.iconState = callback7;
        this.badgeState = callback8;
        this.overlayState = callback9;
        this.layoutSpec = callback10;
        this.flags = i;
    }

    private final Object invoke$lambda$0(K.p_2 composer, int i) {
        // The callbacks go back out in constructor order, and flags gets bit 0 set before K.d_2.O,
        // so 4 becomes 5.
        SettingsComposablesKt.SettingsScreen(this.headerState, this.bodyState, this.footerState, this.leadingState, this.trailingState, this.actionState, this.iconState, this.badgeState, this.overlayState, this.layoutSpec, composer, K.d_2.O(this.flags | 1));
        return e2.n_2.a;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return invoke$lambda$0((K.p_2) o, ((Integer) o1).intValue());
    }
}
