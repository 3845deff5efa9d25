/*
 * Renders one of two inputs, chosen by the constructor that built it. The preference-map form
 * remembers an action that stores Booleans under the key in text. It resolves a full color set
 * against the theme and draws a core text-field control with the captured value. The state-flow
 * form draws an outlined text field showing the flow's current string and writes edits back
 * through a remembered setter. It labels the field with the captured text and makes it single-line
 * or multi-line from value.
 */
package app.ui;

import runtime.Composer;
import runtime.ComposerSentinels;
import runtime.MutableStateFlow2;
import state.PreferenceMap;
import material.ButtonComposable;
import material.OutlinedTextFieldComposable;
import material.TextColorSet;
import material.TextFieldColors;
import material.TextFieldCore;
import material.TextFieldDefaults;
import material.ThemeHolder;
import material.ThemeLocals;
import composable.ComposableLambdas;
import androidx.compose.foundation.layout.FillElement;
import graphics.ColorFactory;
import graphics.TextDefaults;
import core.Unit;
import theme.ThemeTokens;
import functions.Callback2;
import functions.ComposableContent;

public final class TextFieldContent2 implements ComposableContent {
    /**
     * 0 for the preference-map constructor and 1 for the state-flow constructor; invoke treats any
     * value other than 0 like 1.
     */
    public final int kind;
    /**
     * For kind 0, the Boolean the control shows; for kind 1, whether the field is multi-line.
     */
    public final boolean value;
    /**
     * Preference key for kind 0, label text for kind 1.
     */
    public final String text;
    /**
     * Holds a PreferenceMap or a MutableStateFlow2; each constructor stores the type that invoke
     * casts it back to for that kind.
     */
    public final Object state;

    public TextFieldContent2(PreferenceMap preferenceMap, String text, boolean value) {
        this.kind = 0;
        this.value = value;
        this.text = text;
        this.state = preferenceMap;
    }

    public TextFieldContent2(boolean value, MutableStateFlow2 mutableStateFlow2, String text) {
        this.kind = 1;
        this.value = value;
        this.state = mutableStateFlow2;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int maxLines = 1;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // This group start must stay paired with the end call below, and the
                    // remembered action is looked up inside the group.
                    composer.startReplaceableGroup(-216349613);
                    // The action is rebuilt when the key text changed or nothing is remembered
                    // yet, so the same key reuses one action across passes.
                    boolean changed = composer.changed(this.text);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == ComposerSentinels.Empty) {
                        rememberedValue = new BooleanStoreAction((PreferenceMap) this.state, this.text);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Callback2 onToggle = (Callback2) rememberedValue;
                    composer.endReplaceableGroup(false);
                    long textColor = ThemeTokens.textColor(composer);
                    long outlineColor = ThemeTokens.outlineColor(composer);
                    long accentColor = ColorFactory.ofLong(4278196778L);
                    long currentColor = TextDefaults.currentValue;
                    ThemeHolder themeHolder = (ThemeHolder) composer.consume(ThemeLocals.LocalTheme);
                    TextColorSet colorsOf = ButtonComposable.colorsOf(themeHolder);
                    long stageColor = TextDefaults.valueStage2;
                    // 16 marks an unspecified color, which falls back to the theme's value
                    long resolvedText = accentColor == 16 ? colorsOf.textColor : accentColor;
                    // Example: if valueStage2 were 16, the label, cursor and focused border would
                    // all take the theme's colors, while the text keeps the fixed accent color.
                    long resolvedLabel = stageColor == 16 ? colorsOf.labelColor : stageColor;
                    long resolvedPlaceholder = textColor == 16 ? colorsOf.placeholderColor : textColor;
                    long resolvedCursor = stageColor == 16 ? colorsOf.cursorColor : stageColor;
                    // currentValue feeds five slots: border, icon, error, supporting and disabled.
                    long resolvedBorder = currentColor == 16 ? colorsOf.borderColor : currentColor;
                    long resolvedFocusedBorder = stageColor == 16 ? colorsOf.focusedBorderColor : stageColor;
                    long resolvedIcon = currentColor == 16 ? colorsOf.iconColor : currentColor;
                    long resolvedTrailingIcon = textColor == 16 ? colorsOf.trailingIconColor : textColor;
                    long resolvedLeadingIcon = outlineColor == 16 ? colorsOf.leadingIconColor : outlineColor;
                    long resolvedError = currentColor == 16 ? colorsOf.errorColor : currentColor;
                    long resolvedSupporting = currentColor == 16 ? colorsOf.supportingColor : currentColor;
                    long resolvedDisabled = currentColor == 16 ? colorsOf.disabledColor : currentColor;
                    // The constructor argument order matches the resolution order above; every
                    // value is a long, so swapping two would go unnoticed by the compiler.
                    TextColorSet textColorSet = new TextColorSet(resolvedText, resolvedLabel, resolvedPlaceholder, resolvedCursor, resolvedBorder, resolvedFocusedBorder, resolvedIcon, resolvedTrailingIcon, resolvedLeadingIcon, resolvedError, resolvedSupporting, resolvedDisabled);
                    // The control gets the captured Boolean and the remembered store action, so a
                    // change is written into the map and this lambda's value stays the same.
                    TextFieldCore.render(this.value, onToggle, null, false, textColorSet, null, composer, 0);
                    break;
                }
            default:
                Composer composer2 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.isSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    // Kind 1 reads the flow's current value on each pass and casts it to String.
                    MutableStateFlow2 mutableStateFlow2 = (MutableStateFlow2) this.state;
                    String currentText = (String) mutableStateFlow2.getValue();
                    boolean multiline = this.value;
                    // Example: value true gives maxLines 4; false keeps the initial 1.
                    if (multiline) {
                        maxLines = 4;
                    }
                    composer2.startReplaceableGroup(930717312);
                    TextFieldDefaults textFieldDefaults = TextFieldDefaults.factory1;
                    long textColor2 = ThemeTokens.textColor(composer2);
                    long outlineColor2 = ThemeTokens.outlineColor(composer2);
                    // The first two colors both come from the theme's primary color, and the group
                    // around this call must stay paired.
                    TextFieldColors colors = TextFieldDefaults.colors(ThemeTokens.primaryColor(composer2), ThemeTokens.primaryColor(composer2), ThemeTokens.textColor(composer2), textColor2, outlineColor2, 0L, 0L, composer2, 2147477244);
                    composer2.endReplaceableGroup(false);
                    FillElement fillMaxWidthModifier = androidx.compose.foundation.layout.c_2.a;
                    composer2.startReplaceableGroup(-1193532562);
                    Object rememberedValue2 = composer2.rememberedValue();
                    // The setter is remembered with no key, so it is created once at this position
                    // and keeps the flow captured on the first pass.
                    if (rememberedValue2 == ComposerSentinels.Empty) {
                        rememberedValue2 = new StateSetterLambda(mutableStateFlow2, 17);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    Callback2 onValueChange = (Callback2) rememberedValue2;
                    composer2.endReplaceableGroup(false);
                    // multiline sets three arguments together: false passes true, 1 and 1; true
                    // passes false, 4 and 2. The label is a composableLambda that wraps a
                    // LabelContentLambda for text.
                    OutlinedTextFieldComposable.OutlinedTextField(currentText, onValueChange, fillMaxWidthModifier, false, false, null, null, ComposableLambdas.composableLambda(-1436772881, new LabelContentLambda(this.text, 9), composer2), null, null, null, null, null, false, null, null, null, !multiline, maxLines, multiline ? 2 : 1, null, null, colors, composer2, 12583344, 0, 0, 3276664);
                    break;
                }
        }
        return unit;
    }
}
