/*
 * Renders one of thirty small composable pieces, chosen by the index fixed at construction, each
 * wired to the same onClick callback. The cases fall into four forms: icons drawn by L0_2.d with a
 * screen's icon lambda, bars drawn by n0.u_2.b, buttons drawn by L0_2.g with a content lambda or
 * text style, and one n0.m0_2.a call in case 11. Most bar cases create a second instance of this
 * class with the index just below their own to supply the navigation icon, so the two indices work
 * as a pair. Every case runs the same skip check on the second argument before drawing.
 */
package app.contacts;

import app.theme.HermesTheme;
import widgets.ActionButtonContent;

public final class CallButtonsComposable implements v4.e_2 {
    /**
     * Branch selector for invoke. Values 0 to 28 have their own case, and every other value,
     * including 29 and negatives, reaches the default appearance icon branch.
     */
    public final int i;

    /**
     * Callback given to whatever widget the chosen branch draws. The bar branches also hand it to
     * the nested instance they create, so the bar and its navigation icon share one handler.
     */
    public final v4.a_2 onClick;

    public CallButtonsComposable(v4.a_2 onClick, int index) {
        this.i = index;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.i;

        switch (i) {
            case 0: {
                // The first argument is cast unchecked, so any other type throws
                // ClassCastException before drawing.
                q0.o_2 composer = (q0.o_2) obj;
                // Draws unless the low two bits of the second argument equal 2 and composer.B()
                // returns true. For example, 6 (binary 110) gives 2, so drawing then depends on
                // B(), while 5 gives 1 and draws without calling B(). A non-Number argument throws
                // ClassCastException. Every case repeats this test.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 backIcon = SettingsScreenLambdas.backIcon;
                    // Icon form: onClick and the settings back icon go to L0_2.d with null in the
                    // middle arguments. Cases 2, 5, 6, 7, 14, 16, 19, 21, 23, 24, 25, 27 and the
                    // default repeat this call with only the icon lambda changed.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, backIcon, composer, 196608, 30);
                } else {
                    // Skip path: nothing is drawn, and the method still returns the same h4.p_2.a
                    // value as the drawing path.
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 1: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 title = SettingsScreenLambdas.title;
                    // Builds the navigation icon as a new instance with index 0 and the same
                    // onClick, so this bar's icon is exactly what case 0 draws. The integer first
                    // argument to y0.f_2.b differs at each call site in this class.
                    y0.a_2 navigationIcon = y0.f_2.b(
                       -897909520, new CallButtonsComposable(this.onClick, 0), composer
                    );
                    float barHeight = app.ui.style.N2_2.a;
                    // Colors use the theme background and pass 0L for both other color arguments,
                    // whereas CallScreenContent passes the ink and muted theme colors there.
                    app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                            HermesTheme.getBackground(composer),
                            0L,
                            0L, composer, 30
                    );
                    // Fills the title and navigation slots and leaves the actions slot null. The
                    // trailing pair 390 and 186 is shared by every bar here that has a navigation
                    // icon.
                    n0.u_2.b(title, null, navigationIcon, null,
                            0.0F, null, colors, composer, 390, 186
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 2: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 backIcon = PrivacyScreenLambdas.backIcon;
                    // Same icon form as case 0, using the privacy screen's back icon; case 3
                    // embeds this case as its navigation icon.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, backIcon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 3: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 title = PrivacyScreenLambdas.title;
                    // The navigation icon comes from index 2 with the same onClick, pairing case 3
                    // with case 2.
                    y0.a_2 navigationIcon = y0.f_2.b(
                       1180137264, new CallButtonsComposable(this.onClick, 2), composer
                    );
                    float barHeight = app.ui.style.N2_2.a;
                    app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                            HermesTheme.getBackground(composer),
                            0L,
                            0L, composer, 30
                    );
                    // Same bar layout as case 1, differing only in the title lambda, the embedded
                    // index and the y0.f_2.b key.
                    n0.u_2.b(title, null, navigationIcon, null,
                            0.0F, null, colors, composer, 390, 186
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 4: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 title = ThreadsScreenLambdas.title;
                    // The only bar here with an actions slot instead of a navigation icon; its
                    // actions content is an ActionButtonContent built from onClick and index 1.
                    y0.a_2 actions = y0.f_2.b(
                       1923513415, new ActionButtonContent(this.onClick, 1), composer
                    );
                    float barHeight = app.ui.style.N2_2.a;
                    app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                            HermesTheme.getBackground(composer),
                            0L,
                            0L, composer, 30
                    );
                    // Navigation is null and actions is set, and the trailing pair becomes 3078
                    // and 182 rather than the 390 and 186 used by the navigation-icon bars.
                    n0.u_2.b(title, null, null, actions,
                            0.0F, null, colors, composer, 3078, 182
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 5: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 actionIcon = ThreadsScreenLambdas.actionIcon;
                    // Icon form with the threads screen's action icon. Case 4 does not embed this
                    // case, since its actions slot uses ActionButtonContent.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, actionIcon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 6: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 icon = ContactsScreenLambdas.icon;
                    // Icon form with the contacts screen's icon; no case in this class embeds
                    // index 6.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, icon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 7: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 backIcon = DevicesScreenLambdas.backIcon;
                    // Back icon for the devices screen, embedded as the navigation icon by case 8.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, backIcon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 8: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 title = DevicesScreenLambdas.title;
                    // The navigation slot reuses case 7 with this onClick.
                    y0.a_2 navigationIcon = y0.f_2.b(
                       -1988388404, new CallButtonsComposable(this.onClick, 7), composer
                    );
                    float barHeight = app.ui.style.N2_2.a;
                    app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                            HermesTheme.getBackground(composer),
                            0L,
                            0L, composer, 30
                    );
                    n0.u_2.b(title, null, navigationIcon, null,
                            0.0F, null, colors, composer, 390, 186
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 9: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // Button form through L0_2.g: onClick goes first, and
                    // ContentLambdas.firstLambda sits in the tenth argument with null in the slots
                    // between. Cases 10, 12, 13, 15, 18 and 22 repeat the call with only that
                    // tenth argument changed and the same trailing 805306368 and 510.
                    app.ui.style.L0_2.g(this.onClick, null, false, null, null, null, null, null, null, ContentLambdas.firstLambda, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 10: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // Same L0_2.g call as case 9, with ContentLambdas.fourthLambda as content.
                    app.ui.style.L0_2.g(this.onClick, null, false, null, null, null, null, null, null, ContentLambdas.fourthLambda, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 11: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // The only case that draws through n0.m0_2.a. The sky color is read from the
                    // theme through the composer on each run.
                    long sky = HermesTheme.getSky(composer);
                    // A second color built by J0.I_2.d from a constant rather than read through
                    // the composer.
                    long contentColor = J0.I_2.d(4278196778L);

                    // onClick goes first, then the two colors in the fourth and fifth arguments,
                    // with TextStyles2.bodySmallStyle in the eighth.
                    n0.m0_2.a(
                        this.onClick, null, null, sky, contentColor,
                        null, null, TextStyles2.bodySmallStyle,
                            composer, 12607488, 102
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 12: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // L0_2.g again, with TextStyles2.toolbarStyle in the content position that
                    // cases 9 and 10 fill with ContentLambdas values.
                    app.ui.style.L0_2.g(this.onClick, null, false, null, null, null, null, null, null, TextStyles2.toolbarStyle, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 13: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // Same as case 12, with TextStyles2.menuStyle as content.
                    app.ui.style.L0_2.g(this.onClick, null, false, null, null, null, null, null, null, TextStyles2.menuStyle, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 14: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 icon = AliasesScreenLambdas.icon;
                    // Icon form with the aliases screen's icon; case 15 uses the same screen's
                    // buttonLabel with L0_2.g.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, icon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 15: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // L0_2.g with the aliases screen's buttonLabel as content.
                    app.ui.style.L0_2.g(this.onClick, null, false, null, null, null, null, null, null, AliasesScreenLambdas.buttonLabel, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 16: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 backIcon = BackupScreenLambdas.backIcon;
                    // Back icon for the backup screen, embedded by case 17.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, backIcon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 17: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 title = BackupScreenLambdas.title;
                    // The navigation slot reuses case 16.
                    y0.a_2 navigationIcon = y0.f_2.b(
                       -1318125104, new CallButtonsComposable(this.onClick, 16), composer
                    );
                    float barHeight = app.ui.style.N2_2.a;
                    app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                            HermesTheme.getBackground(composer),
                            0L,
                            0L, composer, 30
                    );
                    n0.u_2.b(title, null, navigationIcon, null,
                            0.0F, null, colors, composer, 390, 186
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 18: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // The backup screen's buttonLabel in the L0_2.g content position.
                    app.ui.style.L0_2.g(this.onClick, null, false, null, null, null, null, null, null, BackupScreenLambdas.buttonLabel, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 19: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 backIcon = SecurityScreenLambdas.backIcon;
                    // Back icon for the security screen, embedded by case 20.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, backIcon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 20: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 title = SecurityScreenLambdas.title;
                    // The navigation slot reuses case 19.
                    y0.a_2 navigationIcon = y0.f_2.b(
                       -1602271310, new CallButtonsComposable(this.onClick, 19), composer
                    );
                    float barHeight = app.ui.style.N2_2.a;
                    app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                            HermesTheme.getBackground(composer),
                            0L,
                            0L, composer, 30
                    );
                    n0.u_2.b(title, null, navigationIcon, null,
                            0.0F, null, colors, composer, 390, 186
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 21: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 icon = ProfileScreenLambdas.icon;
                    // Icon form for the profile screen's icon; no case here embeds index 21.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, icon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 22: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // L0_2.g with the sessions screen's buttonLabel; case 23 draws the same
                    // screen's icon form.
                    app.ui.style.L0_2.g(this.onClick, null, false, null, null, null, null, null, null, SessionsScreenLambdas.buttonLabel, composer, 805306368, 510);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 23: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 icon = SessionsScreenLambdas.icon;
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, icon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 24: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 icon = AboutScreenLambdas.icon;
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, icon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 25: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 backIcon = StorageScreenLambdas.backIcon;
                    // Back icon for the storage screen, embedded by case 26.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, backIcon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 26: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 title = StorageScreenLambdas.title;
                    // The navigation slot reuses case 25.
                    y0.a_2 navigationIcon = y0.f_2.b(
                       -138353852, new CallButtonsComposable(this.onClick, 25), composer
                    );
                    float barHeight = app.ui.style.N2_2.a;
                    app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                            HermesTheme.getBackground(composer),
                            0L,
                            0L, composer, 30
                    );
                    n0.u_2.b(title, null, navigationIcon, null,
                            0.0F, null, colors, composer, 390, 186
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 27: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 backIcon = NotificationsScreenLambdas.backIcon;
                    // Back icon for the notifications screen, embedded by case 28.
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, backIcon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            case 28: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 title = NotificationsScreenLambdas.title;
                    // The navigation slot reuses case 27; this is the last numbered case.
                    y0.a_2 navigationIcon = y0.f_2.b(
                       755397042, new CallButtonsComposable(this.onClick, 27), composer
                    );
                    float barHeight = app.ui.style.N2_2.a;
                    app.ui.style.M2_2 colors = app.ui.style.N2_2.a(
                            HermesTheme.getBackground(composer),
                            0L,
                            0L, composer, 30
                    );
                    n0.u_2.b(title, null, navigationIcon, null,
                            0.0F, null, colors, composer, 390, 186
                    );
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
            // Reached for index 29 and any value outside 0 to 28, so an unexpected index still
            // draws the appearance icon instead of failing.
            default: {
                q0.o_2 composer = (q0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    y0.a_2 icon = AppearanceScreenLambdas.icon;
                    app.ui.style.L0_2.d(this.onClick, null, false, null, null, icon, composer, 196608, 30);
                } else {
                    composer.O();
                }
                return h4.p_2.a;
            }
        }
    }
}
