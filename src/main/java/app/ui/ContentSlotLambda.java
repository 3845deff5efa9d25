/*
 * Renders one of thirty composable slots chosen by kind, all wired to the same click callback.
 * Kinds 0, 2, 4, 5, 9, 11, 13, 15, 16, 18, 20, 22, 24, 26 and 28 draw a button whose content is a
 * shared style token. Kinds 8 and 10 draw a labelled button, and kind 7 draws text. Kinds 1, 3, 6,
 * 12, 14, 17, 19, 21, 23, 25 and 27 draw a tab whose inner content is a new ContentSlotLambda of
 * the kind one lower. Every other value draws a tab around kind 28. Each branch applies the same
 * skip check.
 */
package app.ui;

import material.ButtonComposable;
import material.TabComposable;
import material.TextComposable;
import material.TextStyles;
import runtime.Composer;
import composable.ComposableLambdas;
import composable.StyleToken;
import core.Unit;
import theme.ThemeTokens;
import graphics.ColorFactory;
import functions.Callback;
import functions.ComposableContent;

public final class ContentSlotLambda implements ComposableContent {
    /**
     * Selects the branch in invoke; any value outside 0 to 28, negatives included, falls to the
     * default tab branch.
     */
    public final int kind;
    /**
     * Passed unchanged to every button, text and nested lambda, so one handler serves both a tab
     * and the button inside it.
     */
    public final Callback onClick;

    public ContentSlotLambda(Callback callback, int kind) {
        this.kind = kind;
        this.onClick = callback;
    }

    /**
     * Casts the first argument to the composer and reads the changed bits from the second as a
     * Number; returns Unit for every kind.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // Renders unless the low two bits of the changed value equal 2 and the composer
                // reports skipping. Example: changed 6 has low bits 2, so it skips while skipping
                // is on; changed 5 has low bits 1 and always renders.
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // Kind 0 draws a button with the shared button text constant as content; kind
                    // 1's tab also shows it as inner content.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ComposableConstants.buttonText, composer, 196608, 30);
                    break;
                } else {
                    // The skip path calls no child composables, so nothing below is read on this
                    // pass.
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                Composer composer2 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer2.isSkipping()) {
                    // Kind 1 draws a tab labelled by the tab text token; its inner content is a
                    // kind-0 lambda wrapped by composableLambda under a fixed key.
                    StyleToken styleToken = ComposableConstants.tabText;
                    // The nested lambda is created anew on each rendering pass and carries the
                    // same onClick.
                    StyleToken composableLambdaImpl = ComposableLambdas.composableLambda(-897909520, new ContentSlotLambda(this.onClick, 0), composer2);
                    float elevation = TextStyles.elevation;
                    // The tab's text style takes the theme content color from the composer, with
                    // zero for both long arguments.
                    TabComposable.Tab(styleToken, null, composableLambdaImpl, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer2), 0L, 0L, composer2, 30), composer2, 390, 186);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            case 2:
                Composer composer3 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer3.isSkipping()) {
                    // Kind 2 uses the button icon holder as content and is the inner content of
                    // kind 3.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ComposableHolders.buttonIcon, composer3, 196608, 30);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
            case 3:
                Composer composer4 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer4.isSkipping()) {
                    StyleToken styleToken2 = ComposableHolders.tabIcon;
                    // Kind 3 pairs the tab icon token with a nested kind-2 button.
                    StyleToken composableLambdaImpl2 = ComposableLambdas.composableLambda(1180137264, new ContentSlotLambda(this.onClick, 2), composer4);
                    float elevation2 = TextStyles.elevation;
                    TabComposable.Tab(styleToken2, null, composableLambdaImpl2, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer4), 0L, 0L, composer4, 30), composer4, 390, 186);
                    break;
                } else {
                    composer4.skipToGroupEnd();
                    break;
                }
            case 4:
                Composer composer5 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer5.isSkipping()) {
                    // Kind 4 draws a button with StaticComposables.first; no tab branch in this
                    // switch nests kind 4.
                    ButtonComposable.Button(this.onClick, null, false, null, null, StaticComposables.first, composer5, 196608, 30);
                    break;
                } else {
                    composer5.skipToGroupEnd();
                    break;
                }
            case 5:
                Composer composer6 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer6.isSkipping()) {
                    // Kind 5 draws the button nested inside kind 6's tab, with preference2 as
                    // content.
                    ButtonComposable.Button(this.onClick, null, false, null, null, PreferenceKeys.preference2, composer6, 196608, 30);
                    break;
                } else {
                    composer6.skipToGroupEnd();
                    break;
                }
            case 6:
                Composer composer7 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer7.isSkipping()) {
                    StyleToken styleToken3 = PreferenceKeys.preference1;
                    // Kind 6 labels its tab with preference1 and nests the kind-5 button.
                    StyleToken composableLambdaImpl3 = ComposableLambdas.composableLambda(-1988388404, new ContentSlotLambda(this.onClick, 5), composer7);
                    float elevation3 = TextStyles.elevation;
                    TabComposable.Tab(styleToken3, null, composableLambdaImpl3, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer7), 0L, 0L, composer7, 30), composer7, 390, 186);
                    break;
                } else {
                    composer7.skipToGroupEnd();
                    break;
                }
            case 7:
                Composer composer8 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer8.isSkipping()) {
                    // Kind 7 draws text instead of a button, passing the callback, the theme text
                    // color and a fixed color built from a constant.
                    long textColor = ThemeTokens.textColor(composer8);
                    long accentColor = ColorFactory.ofLong(4278196778L);
                    StyleToken labelToken = ChatPreferenceKeys.preference10;
                    TextComposable.Text(this.onClick, null, null, textColor, accentColor, null, null, composer8, 12607488);
                    break;
                } else {
                    composer8.skipToGroupEnd();
                    break;
                }
            case 8:
                Composer composer9 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer9.isSkipping()) {
                    // Kind 8 draws a labelled button whose label content is preference19; no tab
                    // branch nests it.
                    ButtonComposable.ButtonWithLabel(this.onClick, null, false, null, null, null, null, null, null, ChatPreferenceKeys.preference19, composer9, 805306368, 510);
                    break;
                } else {
                    composer9.skipToGroupEnd();
                    break;
                }
            case 9:
                Composer composer10 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer10.isSkipping()) {
                    // Kind 9 is a plain button with preference22 as content.
                    ButtonComposable.Button(this.onClick, null, false, null, null, MessagePreferenceKeys.preference22, composer10, 196608, 30);
                    break;
                } else {
                    composer10.skipToGroupEnd();
                    break;
                }
            case 10:
                Composer composer11 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer11.isSkipping()) {
                    // Kind 10 uses the labelled button form again, with preference26.
                    ButtonComposable.ButtonWithLabel(this.onClick, null, false, null, null, null, null, null, null, MessagePreferenceKeys.preference26, composer11, 805306368, 510);
                    break;
                } else {
                    composer11.skipToGroupEnd();
                    break;
                }
            case 11:
                Composer composer12 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer12.isSkipping()) {
                    // Kind 11 is the button inside kind 12's tab.
                    ButtonComposable.Button(this.onClick, null, false, null, null, AdvancedPreferenceKeys.preference32, composer12, 196608, 30);
                    break;
                } else {
                    composer12.skipToGroupEnd();
                    break;
                }
            case 12:
                Composer composer13 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer13.isSkipping()) {
                    StyleToken styleToken4 = AdvancedPreferenceKeys.preference31;
                    // Kind 12 labels its tab with preference31 and nests kind 11.
                    StyleToken composableLambdaImpl4 = ComposableLambdas.composableLambda(-1318125104, new ContentSlotLambda(this.onClick, 11), composer13);
                    float elevation4 = TextStyles.elevation;
                    TabComposable.Tab(styleToken4, null, composableLambdaImpl4, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer13), 0L, 0L, composer13, 30), composer13, 390, 186);
                    break;
                } else {
                    composer13.skipToGroupEnd();
                    break;
                }
            case 13:
                Composer composer14 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer14.isSkipping()) {
                    // Kind 13 is the button inside kind 14's tab.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ThemePreferenceKeys.preference36, composer14, 196608, 30);
                    break;
                } else {
                    composer14.skipToGroupEnd();
                    break;
                }
            case 14:
                Composer composer15 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer15.isSkipping()) {
                    StyleToken styleToken5 = ThemePreferenceKeys.preference35;
                    // Kind 14 labels its tab with preference35 and nests kind 13.
                    StyleToken composableLambdaImpl5 = ComposableLambdas.composableLambda(-2087563264, new ContentSlotLambda(this.onClick, 13), composer15);
                    float elevation5 = TextStyles.elevation;
                    TabComposable.Tab(styleToken5, null, composableLambdaImpl5, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer15), 0L, 0L, composer15, 30), composer15, 390, 186);
                    break;
                } else {
                    composer15.skipToGroupEnd();
                    break;
                }
            case 15:
                Composer composer16 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer16.isSkipping()) {
                    // Kind 15 is a button with the first IconLambdas token; no tab branch nests
                    // it.
                    ButtonComposable.Button(this.onClick, null, false, null, null, IconLambdas.firstContent, composer16, 196608, 30);
                    break;
                } else {
                    composer16.skipToGroupEnd();
                    break;
                }
            case 16:
                Composer composer17 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer17.isSkipping()) {
                    // Kind 16 is the button that kind 17's tab contains.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ThemedLambdas.lambda2, composer17, 196608, 30);
                    break;
                } else {
                    composer17.skipToGroupEnd();
                    break;
                }
            case 17:
                Composer composer18 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer18.isSkipping()) {
                    StyleToken styleToken6 = ThemedLambdas.lambda1;
                    // Kind 17 pairs ThemedLambdas.lambda1 with the kind-16 button.
                    StyleToken composableLambdaImpl6 = ComposableLambdas.composableLambda(-138353852, new ContentSlotLambda(this.onClick, 16), composer18);
                    float elevation6 = TextStyles.elevation;
                    TabComposable.Tab(styleToken6, null, composableLambdaImpl6, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer18), 0L, 0L, composer18, 30), composer18, 390, 186);
                    break;
                } else {
                    composer18.skipToGroupEnd();
                    break;
                }
            case 18:
                Composer composer19 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer19.isSkipping()) {
                    // Kind 18 is the button that kind 19's tab contains.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ColorLambdas.secondary, composer19, 196608, 30);
                    break;
                } else {
                    composer19.skipToGroupEnd();
                    break;
                }
            case 19:
                Composer composer20 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer20.isSkipping()) {
                    StyleToken styleToken7 = ColorLambdas.primary;
                    // Worked example for kind 19: the tab gets ColorLambdas.primary and an inner
                    // composableLambda holding a kind-18 lambda, which renders a button with
                    // ColorLambdas.secondary and the same onClick.
                    StyleToken composableLambdaImpl7 = ComposableLambdas.composableLambda(755397042, new ContentSlotLambda(this.onClick, 18), composer20);
                    float elevation7 = TextStyles.elevation;
                    TabComposable.Tab(styleToken7, null, composableLambdaImpl7, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer20), 0L, 0L, composer20, 30), composer20, 390, 186);
                    break;
                } else {
                    composer20.skipToGroupEnd();
                    break;
                }
            case 20:
                Composer composer21 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer21.isSkipping()) {
                    // Kind 20 is the button inside kind 21's tab.
                    ButtonComposable.Button(this.onClick, null, false, null, null, TextStyleLambdas.titleContent, composer21, 196608, 30);
                    break;
                } else {
                    composer21.skipToGroupEnd();
                    break;
                }
            case 21:
                Composer composer22 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer22.isSkipping()) {
                    StyleToken styleToken8 = TextStyleLambdas.bodyContent;
                    // Kind 21 labels its tab with bodyContent and nests the kind-20 button, whose
                    // content is titleContent.
                    StyleToken composableLambdaImpl8 = ComposableLambdas.composableLambda(1968944588, new ContentSlotLambda(this.onClick, 20), composer22);
                    float elevation8 = TextStyles.elevation;
                    TabComposable.Tab(styleToken8, null, composableLambdaImpl8, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer22), 0L, 0L, composer22, 30), composer22, 390, 186);
                    break;
                } else {
                    composer22.skipToGroupEnd();
                    break;
                }
            case 22:
                Composer composer23 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer23.isSkipping()) {
                    // Kind 22 uses mediumShape and is nested by kind 23.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ShapeLambdas.mediumShape, composer23, 196608, 30);
                    break;
                } else {
                    composer23.skipToGroupEnd();
                    break;
                }
            case 23:
                Composer composer24 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer24.isSkipping()) {
                    StyleToken styleToken9 = ShapeLambdas.smallShape;
                    // Kind 23 labels its tab with smallShape over the kind-22 button.
                    StyleToken composableLambdaImpl9 = ComposableLambdas.composableLambda(2134817932, new ContentSlotLambda(this.onClick, 22), composer24);
                    float elevation9 = TextStyles.elevation;
                    TabComposable.Tab(styleToken9, null, composableLambdaImpl9, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer24), 0L, 0L, composer24, 30), composer24, 390, 186);
                    break;
                } else {
                    composer24.skipToGroupEnd();
                    break;
                }
            case 24:
                Composer composer25 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer25.isSkipping()) {
                    // Kind 24 uses ThemeLambdas.Slot1; kind 25 nests it.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ThemeLambdas.Slot1, composer25, 196608, 30);
                    break;
                } else {
                    composer25.skipToGroupEnd();
                    break;
                }
            case 25:
                Composer composer26 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer26.isSkipping()) {
                    StyleToken styleToken10 = ThemeLambdas.Slot0;
                    // Kind 25 pairs ThemeLambdas.Slot0 with the kind-24 button.
                    StyleToken composableLambdaImpl10 = ComposableLambdas.composableLambda(1601706401, new ContentSlotLambda(this.onClick, 24), composer26);
                    float elevation10 = TextStyles.elevation;
                    TabComposable.Tab(styleToken10, null, composableLambdaImpl10, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer26), 0L, 0L, composer26, 30), composer26, 390, 186);
                    break;
                } else {
                    composer26.skipToGroupEnd();
                    break;
                }
            case 26:
                Composer composer27 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer27.isSkipping()) {
                    // Kind 26 is the ThemeLambdasB button nested by kind 27.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ThemeLambdasB.Slot1, composer27, 196608, 30);
                    break;
                } else {
                    composer27.skipToGroupEnd();
                    break;
                }
            case 27:
                Composer composer28 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer28.isSkipping()) {
                    StyleToken styleToken11 = ThemeLambdasB.Slot0;
                    // Kind 27 pairs ThemeLambdasB.Slot0 with the kind-26 button.
                    StyleToken composableLambdaImpl11 = ComposableLambdas.composableLambda(1718129593, new ContentSlotLambda(this.onClick, 26), composer28);
                    float elevation11 = TextStyles.elevation;
                    TabComposable.Tab(styleToken11, null, composableLambdaImpl11, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer28), 0L, 0L, composer28, 30), composer28, 390, 186);
                    break;
                } else {
                    composer28.skipToGroupEnd();
                    break;
                }
            case 28:
                Composer composer29 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer29.isSkipping()) {
                    // Kind 28 is the ThemeLambdasC button, reached directly or through the default
                    // tab.
                    ButtonComposable.Button(this.onClick, null, false, null, null, ThemeLambdasC.Slot1, composer29, 196608, 30);
                    break;
                } else {
                    composer29.skipToGroupEnd();
                    break;
                }
            default:
                // Any kind not matched above, such as 29 or -1, lands here and draws a tab with
                // ThemeLambdasC.Slot0 over a kind-28 button.
                Composer composer30 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer30.isSkipping()) {
                    StyleToken styleToken12 = ThemeLambdasC.Slot0;
                    StyleToken composableLambdaImpl12 = ComposableLambdas.composableLambda(1967005050, new ContentSlotLambda(this.onClick, 28), composer30);
                    float elevation12 = TextStyles.elevation;
                    TabComposable.Tab(styleToken12, null, composableLambdaImpl12, null, 0.0f, null, TextStyles.textStyle(ThemeTokens.contentColor(composer30), 0L, 0L, composer30, 30), composer30, 390, 186);
                    break;
                } else {
                    composer30.skipToGroupEnd();
                    break;
                }
        }
        // Every branch, skipped or not, ends by returning Unit.
        return unit;
    }
}
