/*
 * Holds thirty shared instances, each fixed to an index from 0 to 29, and its invoke(composer,
 * changed) runs one branch of a switch on that index. Every branch casts the first argument to
 * q0.o_2 and applies the same check on the low bits of changed and composer.B(). It then either
 * calls composer.O() or makes its own calls. Those calls go to app.ui.style.H2_2.b or n0.r0_2.a,
 * mostly with a string looked up through y.c_2.M and a HermesTheme colour. Every branch returns
 * h4.p_2.a.
 */
package app.contacts;

import app.build.AppVersion;

/**
 * An instance holds no state except its index, so one instance per index is enough and the
 * constants below can be shared.
 */
public final class ComposableTextBlocks implements v4.e_2 {
    /**
     * Each constant maps to the switch case given by its constructor argument: aboutText runs case
     * 0, and resetWarning, at index 29, falls to the default branch.
     */
    public static final ComposableTextBlocks aboutText = new ComposableTextBlocks(0);
    /**
     * Indices 1, 5, 10 and 13 make the same n0.r0_2.a call with the same arguments, so
     * headerPanel, headerPanelAlt, retryButton and headerPanelThree produce identical calls.
     */
    public static final ComposableTextBlocks headerPanel = new ComposableTextBlocks(1);
    public static final ComposableTextBlocks versionDetails = new ComposableTextBlocks(2);
    public static final ComposableTextBlocks keyDetails = new ComposableTextBlocks(3);
    public static final ComposableTextBlocks copyNotice = new ComposableTextBlocks(4);
    public static final ComposableTextBlocks headerPanelAlt = new ComposableTextBlocks(5);
    public static final ComposableTextBlocks proxyHint = new ComposableTextBlocks(6);
    public static final ComposableTextBlocks accountLabel = new ComposableTextBlocks(7);
    /**
     * scanQrButton runs case 8, which passes null as the second argument of n0.r0_2.a. The literal
     * "Scan QR" is passed by case 9, which headerPanelTwo reaches.
     */
    public static final ComposableTextBlocks scanQrButton = new ComposableTextBlocks(8);
    public static final ComposableTextBlocks headerPanelTwo = new ComposableTextBlocks(9);
    public static final ComposableTextBlocks retryButton = new ComposableTextBlocks(10);
    public static final ComposableTextBlocks helpBanner = new ComposableTextBlocks(11);
    public static final ComposableTextBlocks signOutButton = new ComposableTextBlocks(12);
    public static final ComposableTextBlocks headerPanelThree = new ComposableTextBlocks(13);
    public static final ComposableTextBlocks serverNotice = new ComposableTextBlocks(14);
    public static final ComposableTextBlocks relayHelp = new ComposableTextBlocks(15);
    public static final ComposableTextBlocks profileHint = new ComposableTextBlocks(16);
    /**
     * Indices 17 and 18 are the only H2_2.b calls that pass 0L in the third argument, where the
     * other H2_2.b calls pass a HermesTheme colour.
     */
    public static final ComposableTextBlocks addToCallLabel = new ComposableTextBlocks(17);
    public static final ComposableTextBlocks removeFromCallLabel = new ComposableTextBlocks(18);
    public static final ComposableTextBlocks mediaPanel = new ComposableTextBlocks(19);
    public static final ComposableTextBlocks contactDetails = new ComposableTextBlocks(20);
    public static final ComposableTextBlocks pinPrompt = new ComposableTextBlocks(21);
    public static final ComposableTextBlocks linkDetails = new ComposableTextBlocks(22);
    public static final ComposableTextBlocks inviteButton = new ComposableTextBlocks(23);
    public static final ComposableTextBlocks shareHint = new ComposableTextBlocks(24);
    public static final ComposableTextBlocks sessionWarning = new ComposableTextBlocks(25);
    public static final ComposableTextBlocks exportNotice = new ComposableTextBlocks(26);
    public static final ComposableTextBlocks importNotice = new ComposableTextBlocks(27);
    public static final ComposableTextBlocks backupHint = new ComposableTextBlocks(28);
    public static final ComposableTextBlocks resetWarning = new ComposableTextBlocks(29);
    /**
     * Set once in the constructor and never changed. invoke switches on it on every call, so the
     * same instance always takes the same branch.
     */
    public final int index;

    /**
     * The constructor is public, so callers may build instances beyond the shared constants. Any
     * index not matched by cases 0 to 28 lands in the default branch, the same branch 29 uses.
     */
    public ComposableTextBlocks(int i) {
        this.index = i;
    }

    /**
     * The first argument must be a q0.o_2 and the second a Number, or the casts in the chosen
     * branch throw ClassCastException. Every branch returns the single value h4.p_2.a.
     */
    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // Each index renders one fixed block of text or icon content.
        switch (this.index) {
            case 0:
                q0.o_2 composer = (q0.o_2) composerArg;
                // The same guard repeats in every branch. Only when the low two bits of changed
                // equal 2 and composer.B() returns true does the branch call composer.O() and skip
                // its other calls. With changed 6, 6 & 3 = 2, so B() is consulted. With changed 3
                // the result is 3, and because && short-circuits, the else part runs without
                // calling B().
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                } else {
                    // Case 0 passes the resource text with the ink colour and leaves the size and
                    // weight positions at 0L and null.
                    app.ui.style.H2_2.b(y.c_2.M(2131623978, composer), null, app.theme.HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 1:
                q0.o_2 composer2 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer2.B()) {
                    composer2.O();
                } else {
                    // The first argument comes from D4.i_2.x() and the text from resource
                    // 2131624381. Cases 5, 10 and 13 repeat this call exactly, so changing one of
                    // them does not change the others.
                    n0.r0_2.a(D4.i_2.x(), y.c_2.M(2131624381, composer2), null, app.theme.HermesTheme.getMut(composer2), composer2, 0, 4);
                }
                return h4.p_2.a;
            case 2:
                q0.o_2 composer3 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer3.B()) {
                    composer3.O();
                } else {
                    // Case 2 makes three calls in a fixed order. First comes a resource line in
                    // the getMut colour at v1.f_2.c(12) with p1.k_2.d. Next is the version line,
                    // and last a getMut line at v1.f_2.c(13).
                    app.ui.style.H2_2.b(y.c_2.M(2131623980, composer3), null, app.theme.HermesTheme.getMut(composer3), v1.f_2.c(12), null, p1.k_2.d, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 199680, 0, 131026);
                    // The text is built with String.concat, so a versionName of "1.0" gives
                    // "Hermes 1.0". concat throws NullPointerException when versionName is null,
                    // so that field must be set before this branch runs. This line uses the ink
                    // colour, v1.f_2.c(24) and p1.k_2.e.
                    app.ui.style.H2_2.b("Hermes ".concat(AppVersion.versionName), null, app.theme.HermesTheme.getInk(composer3), v1.f_2.c(24), null, p1.k_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 199680, 0, 131026);
                    app.ui.style.H2_2.b(y.c_2.M(2131623979, composer3), null, app.theme.HermesTheme.getMut(composer3), v1.f_2.c(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 3072, 0, 131058);
                }
                return h4.p_2.a;
            case 3:
                q0.o_2 composer4 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer4.B()) {
                    composer4.O();
                } else {
                    // Case 3 makes two calls. The first is resource 2131623972 in the getMut
                    // colour at v1.f_2.c(12) with p1.k_2.d. The second is resource 2131623973 in
                    // the ink colour at v1.f_2.c(13).
                    app.ui.style.H2_2.b(y.c_2.M(2131623972, composer4), null, app.theme.HermesTheme.getMut(composer4), v1.f_2.c(12), null, p1.k_2.d, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 199680, 0, 131026);
                    app.ui.style.H2_2.b(y.c_2.M(2131623973, composer4), null, app.theme.HermesTheme.getInk(composer4), v1.f_2.c(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 3072, 0, 131058);
                }
                return h4.p_2.a;
            case 4:
                q0.o_2 composer5 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer5.B()) {
                    composer5.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624690, composer5), null, app.theme.HermesTheme.getInk(composer5), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 5:
                q0.o_2 composer6 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer6.B()) {
                    composer6.O();
                } else {
                    n0.r0_2.a(D4.i_2.x(), y.c_2.M(2131624381, composer6), null, app.theme.HermesTheme.getMut(composer6), composer6, 0, 4);
                }
                return h4.p_2.a;
            case 6:
                q0.o_2 composer7 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer7.B()) {
                    composer7.O();
                } else {
                    // Case 6 passes p1.k_2.e in the sixth position but leaves the size at 0L,
                    // unlike cases 2 and 3, which set both.
                    app.ui.style.H2_2.b(y.c_2.M(2131624006, composer7), null, app.theme.HermesTheme.getInk(composer7), 0L, null, p1.k_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer7, 196608, 0, 131034);
                }
                return h4.p_2.a;
            case 7:
                q0.o_2 composer8 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer8.B()) {
                    composer8.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624002, composer8), null, app.theme.HermesTheme.getMut(composer8), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer8, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 8:
                q0.o_2 composer9 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer9.B()) {
                    composer9.O();
                } else {
                    // Case 8 takes its first argument from U2.a_2.q() and passes null where the
                    // other n0.r0_2.a calls pass a string. It also passes 48 right after the
                    // composer, where the resource-string variants pass 0.
                    n0.r0_2.a(U2.a_2.q(), null, null, app.theme.HermesTheme.getMut(composer9), composer9, 48, 4);
                }
                return h4.p_2.a;
            case 9:
                q0.o_2 composer10 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer10.B()) {
                    composer10.O();
                } else {
                    // Case 9 uses B.e_2.D() and the fixed string "Scan QR", which is not looked up
                    // through y.c_2.M. Like case 8, it passes 48 after the composer.
                    n0.r0_2.a(B.e_2.D(), "Scan QR", null, app.theme.HermesTheme.getMut(composer10), composer10, 48, 4);
                }
                return h4.p_2.a;
            case 10:
                q0.o_2 composer11 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer11.B()) {
                    composer11.O();
                } else {
                    n0.r0_2.a(D4.i_2.x(), y.c_2.M(2131624381, composer11), null, app.theme.HermesTheme.getMut(composer11), composer11, 0, 4);
                }
                return h4.p_2.a;
            case 11:
                q0.o_2 composer12 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer12.B()) {
                    composer12.O();
                } else {
                    // Cases 7, 11, 16, 20, 22, 23, 25 and 27 share this call shape with the getMut
                    // colour. Cases 0, 4, 12, 15, 21, 26, 28 and the default use getInk instead.
                    // Within each group only the resource id differs.
                    app.ui.style.H2_2.b(y.c_2.M(2131624279, composer12), null, app.theme.HermesTheme.getMut(composer12), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer12, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 12:
                q0.o_2 composer13 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer13.B()) {
                    composer13.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624032, composer13), null, app.theme.HermesTheme.getInk(composer13), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer13, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 13:
                q0.o_2 composer14 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer14.B()) {
                    composer14.O();
                } else {
                    n0.r0_2.a(D4.i_2.x(), y.c_2.M(2131624381, composer14), null, app.theme.HermesTheme.getMut(composer14), composer14, 0, 4);
                }
                return h4.p_2.a;
            case 14:
                q0.o_2 composer15 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer15.B()) {
                    composer15.O();
                } else {
                    // Case 14 is the only single-call H2_2.b branch that sets a size,
                    // v1.f_2.c(14), which it pairs with the ink colour.
                    app.ui.style.H2_2.b(y.c_2.M(2131624031, composer15), null, app.theme.HermesTheme.getInk(composer15), v1.f_2.c(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer15, 3072, 0, 131058);
                }
                return h4.p_2.a;
            case 15:
                q0.o_2 composer16 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer16.B()) {
                    composer16.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624030, composer16), null, app.theme.HermesTheme.getInk(composer16), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer16, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 16:
                q0.o_2 composer17 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer17.B()) {
                    composer17.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624033, composer17), null, app.theme.HermesTheme.getMut(composer17), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer17, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 17:
                q0.o_2 composer18 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer18.B()) {
                    composer18.O();
                } else {
                    // Both call labels pass 0L for colour and size, so no HermesTheme colour is
                    // passed. They also pass 6 instead of 0 after the composer.
                    app.ui.style.H2_2.b("Add to call", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer18, 6, 0, 131070);
                }
                return h4.p_2.a;
            case 18:
                q0.o_2 composer19 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer19.B()) {
                    composer19.O();
                } else {
                    app.ui.style.H2_2.b("Remove from call", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer19, 6, 0, 131070);
                }
                return h4.p_2.a;
            case 19:
                q0.o_2 composer20 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer20.B()) {
                    composer20.O();
                } else {
                    // Case 19 pairs a.b_2.G() with resource 2131624143 in the getMut colour.
                    n0.r0_2.a(a.b_2.G(), y.c_2.M(2131624143, composer20), null, app.theme.HermesTheme.getMut(composer20), composer20, 0, 4);
                }
                return h4.p_2.a;
            case 20:
                q0.o_2 composer21 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer21.B()) {
                    composer21.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624232, composer21), null, app.theme.HermesTheme.getMut(composer21), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer21, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 21:
                q0.o_2 composer22 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer22.B()) {
                    composer22.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624086, composer22), null, app.theme.HermesTheme.getInk(composer22), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer22, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 22:
                q0.o_2 composer23 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer23.B()) {
                    composer23.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624085, composer23), null, app.theme.HermesTheme.getMut(composer23), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer23, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 23:
                q0.o_2 composer24 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer24.B()) {
                    composer24.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624139, composer24), null, app.theme.HermesTheme.getMut(composer24), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer24, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 24:
                q0.o_2 composer25 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer25.B()) {
                    composer25.O();
                } else {
                    // Case 24 pairs B.e_2.C() with resource 2131624151. The n0.r0_2.a branches are
                    // cases 1, 5, 8, 9, 10, 13, 19 and this one.
                    n0.r0_2.a(B.e_2.C(), y.c_2.M(2131624151, composer25), null, app.theme.HermesTheme.getMut(composer25), composer25, 0, 4);
                }
                return h4.p_2.a;
            case 25:
                q0.o_2 composer26 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer26.B()) {
                    composer26.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624080, composer26), null, app.theme.HermesTheme.getMut(composer26), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer26, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 26:
                q0.o_2 composer27 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer27.B()) {
                    composer27.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624242, composer27), null, app.theme.HermesTheme.getInk(composer27), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer27, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 27:
                q0.o_2 composer28 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer28.B()) {
                    composer28.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624239, composer28), null, app.theme.HermesTheme.getMut(composer28), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer28, 0, 0, 131066);
                }
                return h4.p_2.a;
            case 28:
                q0.o_2 composer29 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer29.B()) {
                    composer29.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624231, composer29), null, app.theme.HermesTheme.getInk(composer29), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer29, 0, 0, 131066);
                }
                return h4.p_2.a;
            default:
                // The default covers index 29 (resetWarning) and any other index the constructor
                // accepted, negatives included. All of them make the call with resource 2131624141
                // in the ink colour.
                q0.o_2 composer30 = (q0.o_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer30.B()) {
                    composer30.O();
                } else {
                    app.ui.style.H2_2.b(y.c_2.M(2131624141, composer30), null, app.theme.HermesTheme.getInk(composer30), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer30, 0, 0, 131066);
                }
                return h4.p_2.a;
        }
    }
}
