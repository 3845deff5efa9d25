/*
 * Supplies thirty shared, stateless content blocks whose index, fixed at construction, selects
 * what invoke draws. Most blocks draw one line of text from a string resource in either the accent
 * or the plain text colour. A few draw a logo button or a placeholder icon button, one draws a
 * styled icon, one draws two lines and one draws nothing. The composer and changed mask arrive
 * untyped and are cast inside each case, and every case returns Unit.INSTANCE whether it drew or
 * skipped. The ThemeLambdas classes wrap several of the static instances in style tokens.
 */
package app.ui;

import runtime.Composer;
import widgets.ButtonComposable;
import widgets.IconComposable;
import widgets.TextComposable;
import widgets.TextDefaults;
import style.StyleToken;
import icons.PlaceholderIcons;
import theme.ThemeTokens;
import text.ThemeValues;
import resources.MediaTypeFactory;
import functions.ComposableContent;
import common.AppComposables;
import core.Unit;

/**
 * Composable content lambdas, one per index. Each one skips its body when the
 * changed flags say nothing changed and the composer allows skipping.
 */
public final class ScreenContent implements ComposableContent {
    /**
     * Set once in the constructor and never changed. Values of 29 and above, and any negative
     * value, all fall through to the default branch.
     */
    public final int index;

    /**
     * Accepts any int with no range check, so an out-of-range index renders the placeholder button
     * of the default branch.
     */
    public ScreenContent(int value) {
        this.index = value;
    }

    /**
     * Thirty shared instances, one per index from 0 to 29. The class holds no mutable state, so
     * one instance per index can be reused from anywhere.
     */
    public static final ScreenContent Screen0 = new ScreenContent(0);
    public static final ScreenContent Screen1 = new ScreenContent(1);
    public static final ScreenContent Screen2 = new ScreenContent(2);
    public static final ScreenContent Screen3 = new ScreenContent(3);
    public static final ScreenContent Screen4 = new ScreenContent(4);
    public static final ScreenContent Screen5 = new ScreenContent(5);
    public static final ScreenContent Screen6 = new ScreenContent(6);
    public static final ScreenContent Screen7 = new ScreenContent(7);
    public static final ScreenContent Screen8 = new ScreenContent(8);
    public static final ScreenContent Screen9 = new ScreenContent(9);
    public static final ScreenContent Screen10 = new ScreenContent(10);
    public static final ScreenContent Screen11 = new ScreenContent(11);
    public static final ScreenContent Screen12 = new ScreenContent(12);
    public static final ScreenContent Screen13 = new ScreenContent(13);
    public static final ScreenContent Screen14 = new ScreenContent(14);
    public static final ScreenContent Screen15 = new ScreenContent(15);
    public static final ScreenContent Screen16 = new ScreenContent(16);
    public static final ScreenContent Screen17 = new ScreenContent(17);
    public static final ScreenContent Screen18 = new ScreenContent(18);
    public static final ScreenContent Screen19 = new ScreenContent(19);
    public static final ScreenContent Screen20 = new ScreenContent(20);
    public static final ScreenContent Screen21 = new ScreenContent(21);
    public static final ScreenContent Screen22 = new ScreenContent(22);
    public static final ScreenContent Screen23 = new ScreenContent(23);
    public static final ScreenContent Screen24 = new ScreenContent(24);
    public static final ScreenContent Screen25 = new ScreenContent(25);
    public static final ScreenContent Screen26 = new ScreenContent(26);
    public static final ScreenContent Screen27 = new ScreenContent(27);
    public static final ScreenContent Screen28 = new ScreenContent(28);
    /**
     * Index 29 has no case of its own; it renders through the default branch, which is the same as
     * case 28.
     */
    public static final ScreenContent Screen29 = new ScreenContent(29);

    /**
     * Receives the composer and the changed mask as Object. Each case casts them, so a first
     * argument that is not a Composer, or a second that is not a Number, throws
     * ClassCastException.
     */
    @Override
    public Object invoke(Object $composer, Object $changed) {
        // Every branch runs the same skip test on the low two bits of the mask. With changed 2, 2
        // & 3 is 2, so the group is skipped if the composer is skipping. With 6, 6 & 3 is also 2,
        // so it skips the same way. With 0 or 3 the masked value is not 2 and the body draws.
        switch (this.index) {
            // Draws accent-coloured text from a string resource resolved through the composer,
            // with the optional arguments passed as null, 0L, 0 or false.
            case 0: {
                Composer composer = (Composer) $composer;
                // Casting to Number rather than Integer accepts any boxed numeric type; intValue
                // truncates a Long or a Double.
                int $changed_ = ((Number) $changed).intValue();
                // Both conditions must hold: a masked value of 2 does not skip on its own when the
                // composer reports it is not skipping.
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427611, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Same argument layout as case 0, but coloured with ThemeTokens.getTextColor instead
            // of the accent colour.
            case 1: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427608, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured text like case 1; only the resource id passed to stringResource
            // differs.
            case 2: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427622, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Draws a button built from the logo painter and a resource label, tinted with the
            // accent colour. Cases 6, 9, 12, 23 and 26 are exact copies, so any change to this
            // button has to be repeated in all six.
            case 3: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The painter comes from AppComposables without the composer, while the label
                    // and the colour are both resolved through it.
                    ButtonComposable.button(
                            AppComposables.logoPainter(),
                            MediaTypeFactory.stringResource(2131427590, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
            // Accent-coloured single line like case 0, with its own resource id.
            case 4: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427620, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line with the same argument layout as case 1.
            case 5: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427630, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Identical to the logo button of case 3.
            case 6: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.button(
                            AppComposables.logoPainter(),
                            MediaTypeFactory.stringResource(2131427590, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured text with an explicit size, AppComposables.getDp(14), in the fourth
            // position instead of 0L. With that size, the trailing arguments also change from 0
            // and 131066 to 3072 and 131058.
            case 7: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427627, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            AppComposables.getDp(14), null, null,
                            null, 0L, null, null,
                            0L, 0, false, 0, 0,
                            null,
                            null, composer, 3072, 0, 131058);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line in the default argument layout, with its own resource id.
            case 8: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427634, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Another copy of the logo button from case 3.
            case 9: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.button(
                            AppComposables.logoPainter(),
                            MediaTypeFactory.stringResource(2131427590, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
            // Accent-coloured single line like cases 0 and 4, with a different resource id.
            case 10: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427643, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line; only the resource id sets it apart from case 1.
            case 11: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427666, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Same logo button and label as case 3.
            case 12: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.button(
                            AppComposables.logoPainter(),
                            MediaTypeFactory.stringResource(2131427590, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
            // Uses the sized-text layout of case 7, getDp(14) with 3072 and 131058, but resolves a
            // different resource.
            case 13: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427665, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            AppComposables.getDp(14), null, null,
                            null, 0L, null, null,
                            0L, 0, false, 0, 0,
                            null,
                            null, composer, 3072, 0, 131058);
                }
                return Unit.INSTANCE;
            }
            // Draws two lines under one skip test, so a skip drops both together. The first line
            // is accent-coloured at getDp(12) and carries ThemeValues.primaryColor in the sixth
            // position; the second is plain at getDp(13).
            case 14: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Its trailing arguments are 199680 and 131026, unlike the 3072 and 131058
                    // that the second line passes with its size.
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427646, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            AppComposables.getDp(12), null, ThemeValues.primaryColor,
                            null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 199680, 0, 131026);
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427647, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            AppComposables.getDp(13), null, null,
                            null, 0L, null, null,
                            0L, 0, false, 0, 0,
                            null,
                            null, composer, 3072, 0, 131058);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line in the default layout.
            case 15: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427669, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Accent-coloured single line in the default layout.
            case 16: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427667, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line; its resource id lies outside the range that cases 0 to
            // 16 use.
            case 17: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427730, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Draws an icon instead of text. The first argument is
            // SectionStyles.sectionTitleStyle, and the style comes from TextDefaults.textStyle
            // tinted with ThemeTokens.getIconTint; the remaining optional arguments are null or
            // 0.0f.
            case 18: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    StyleToken sectionTitleStyle = SectionStyles.sectionTitleStyle;
                    float defaultSize = TextDefaults.defaultSize;
                    IconComposable.icon(
                            sectionTitleStyle,
                            null,
                            null,
                            null,
                            0.0f,
                            null,
                            TextDefaults.textStyle(ThemeTokens.getIconTint(composer), 0L, 0L, composer, 30),
                            composer, 6, 190);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line in the default layout.
            case 19: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427682, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Accent-coloured single line; its resource id is adjacent to the one in case 19.
            case 20: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427681, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line in the default layout.
            case 21: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427724, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line in the default layout, with its own resource id.
            case 22: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427748, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Same logo button as case 3.
            case 23: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.button(
                            AppComposables.logoPainter(),
                            MediaTypeFactory.stringResource(2131427590, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
            // The only text case that shows a literal string instead of looking one up. It also
            // passes 6 rather than 0 as the first trailing argument.
            case 24: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            "000000", null,
                            ThemeTokens.getAccentColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 6, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Plain-coloured single line in the default layout.
            case 25: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.text(
                            MediaTypeFactory.stringResource(2131427594, composer),
                            null,
                            ThemeTokens.getTextColor(composer),
                            0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            null,
                            null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            // Last of the six identical logo-button copies of case 3.
            case 26: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.button(
                            AppComposables.logoPainter(),
                            MediaTypeFactory.stringResource(2131427590, composer),
                            null,
                            ThemeTokens.getAccentColor(composer),
                            composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
            case 27: {
                // Empty content: only honours the skip request.
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                // There is no else branch, so a pass that is not skipped emits nothing.
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Draws a button with a placeholder icon from PlaceholderIcons, a null label and the
            // accent colour, passing 48 where the logo buttons pass 0.
            case 28: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.button(
                            PlaceholderIcons.placeholder(),
                            null,
                            null,
                            ThemeTokens.getAccentColor(composer),
                            composer, 48, 4);
                }
                return Unit.INSTANCE;
            }
            // Reached for index 29 and for any index outside 0 to 28; draws exactly what case 28
            // draws.
            default: {
                Composer composer = (Composer) $composer;
                int $changed_ = ((Number) $changed).intValue();
                if (($changed_ & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.button(
                            PlaceholderIcons.placeholder(),
                            null,
                            null,
                            ThemeTokens.getAccentColor(composer),
                            composer, 48, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
