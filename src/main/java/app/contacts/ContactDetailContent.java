/*
 * Renders a contact-detail form: a small muted label, a text input bound to nameState, an error
 * line shown only while detailState holds a string, and a rounded button. The input's
 * TextChangeHandler over nameState and detailState is remembered once. The button's
 * RelayInputAction is rebuilt whenever title, subtitle, pubkeyHex or context change. Both handlers
 * receive the same nameState and detailState references as the fields, so edits and error text
 * pass through those shared states. The whole body is skipped when the incoming flags report no
 * change and the composer allows skipping.
 */
package app.contacts;

import android.content.Context;

import androidx.compose.foundation.layout.FillElement;

import actions.TextChangeHandler;
import app.theme.HermesTheme;
import app.ui.style.IconComposable;
import style.InputField;
import app.ui.style.MaterialText;
import style.TextFieldColors;
import style.TextFieldDefaults;
import shapes.Shape;
import shapes.ShapeDefaults;
import base.UnitValue;
import res.InputStringResource;
import text.FontWeight;
import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.MutableState;
import units.TextUnits;
import functions.ClickAction;
import functions.Function1;
import functions.Function2;

public final class ContactDetailContent implements Function2 {

    public final Context context;
    public final String title;
    public final String subtitle;
    public final String pubkeyHex;
    /**
     * These three states are passed by reference to the handlers built in invoke, so every party
     * reads and writes the same state objects.
     */
    public final MutableState nameState;
    public final MutableState detailState;
    public final MutableState statusState;

    public ContactDetailContent(Context context, String title, String subtitle, String pubkeyHex, MutableState nameState,
                         MutableState detailState, MutableState statusState) {
        this.title = title;
        this.subtitle = subtitle;
        this.pubkeyHex = pubkeyHex;
        this.context = context;
        this.nameState = nameState;
        this.detailState = detailState;
        this.statusState = statusState;
    }

    /**
     * Invokes the function with the specified arguments.
     */
    @Override
    public Object invoke(Object o, Object p2) {
        final Composer composer;

        composer = (Composer) o;
        // o is the composer and p2 the change flags. Drawing is skipped only when the low two bits
        // of p2 equal 2 and getSkipping is true; flags 0, 1 or 3 always redraw.
        if ((((Number) p2).intValue() & 0x3) != 0x2 || !composer.getSkipping()) {
            // The label comes from a string resource looked up through the composer, drawn at 11
            // sp in the theme's muted color with medium weight.
            MaterialText.Text(
                    InputStringResource.stringResource(2131624660, composer),
                    null,
                    HermesTheme.getMut(composer),
                    TextUnits.sp(11),
                    null,
                    FontWeight.Medium,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199680,
                    0,
                    131026);
            final TextFieldColors colors;
            final FillElement mod;

            // Passes theme ink twice, sky twice and line once; the remaining color slots are
            // passed as zero.
            colors = TextFieldDefaults.colors(
                    HermesTheme.getInk(composer),
                    HermesTheme.getInk(composer),
                    0L,
                    0L,
                    HermesTheme.getSky(composer),
                    HermesTheme.getSky(composer),
                    HermesTheme.getLine(composer),
                    0L,
                    0L,
                    0L,
                    composer,
                    2147477244);
            // The same modifier instance is reused for both the input and the button below.
            mod = androidx.compose.foundation.layout.c_2.a;
            composer.startReplaceGroup(674281743);

            boolean changed;
            Object rememberedValue;
            final MutableState nameState;
            final MutableState detailState;
            nameState = this.nameState;
            detailState = this.detailState;
            // No changed check guards this value, so the handler is built only when the slot is
            // empty on first composition. Later compositions reuse it with the states captured
            // then.
            rememberedValue = composer.rememberedValue();
            if (rememberedValue == ComposerEmpty.EMPTY) {
                rememberedValue = new TextChangeHandler(nameState, detailState, 6);
                composer.updateRememberedValue(rememberedValue);
            }

            composer.endReplaceGroup(false);
            // The input shows the current nameState string and reports edits through the
            // remembered handler, together with ContactDefaults.fieldPlaceholder and the shared
            // colors.
            InputField.Input(
                    (String) nameState.getValue(),
                    (Function1) rememberedValue,
                    mod,
                    false,
                    false,
                    null,
                    null,
                    ContactDefaults.fieldPlaceholder,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    true,
                    0,
                    0,
                    null,
                    null,
                    colors,
                    composer,
                    12583344,
                    12582912,
                    0,
                    4063096);

            final String str3;
            // detailState is read once here; null hides the error line, and any string is drawn at
            // 12 sp in the theme's error color.
            str3 = (String) detailState.getValue();
            // The replace group brackets the conditional text so the composer can track whether it
            // is present between compositions.
            composer.startReplaceGroup(674301532);
            if (str3 != null) {
                MaterialText.Text(
                        str3,
                        null,
                        HermesTheme.getErr(composer),
                        TextUnits.sp(12),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        (Composer) composer,
                        3072,
                        0,
                        131058);
            }

            composer.endReplaceGroup(false);
            final Shape refRoundedShape;
            // Builds a rounded shape from the value 10, creating a new object on each composition.
            refRoundedShape = ShapeDefaults.rounded(10);
            composer.startReplaceGroup(674305624);
            // The non-short-circuit | makes every changed call run, so each records its current
            // argument even when an earlier one already reported a change.
            changed = composer.changed(this.title) | composer.changed(this.subtitle)
                    | composer.changed(this.pubkeyHex) | composer.changedInstance(this.context);
            rememberedValue = composer.rememberedValue();
            final RelayInputAction clickHandler;
            // nameState, detailState and statusState are not compared, so a new state instance
            // alone does not rebuild the handler. A changed title, subtitle, pubkeyHex or context,
            // or an empty slot, does rebuild it.
            if (changed || rememberedValue == ComposerEmpty.EMPTY) {
                clickHandler = new RelayInputAction(
                        this.context,
                        this.title,
                        this.subtitle,
                        this.pubkeyHex,
                        nameState,
                        detailState,
                        this.statusState);
                composer.updateRememberedValue(clickHandler);
                rememberedValue = clickHandler;
            }

            composer.endReplaceGroup(false);
            // The button fires the remembered RelayInputAction and draws
            // ContactDefaults.buttonContent inside the rounded shape.
            IconComposable.Button(
                    (ClickAction) rememberedValue,
                    mod,
                    false,
                    refRoundedShape,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ContactDefaults.buttonContent,
                    composer,
                    0x30000030,
                    0x1F4);
        } else {
            // A skipped composition leaves the previously emitted UI as it was.
            composer.skipToGroupEnd();
        }

        return UnitValue.INSTANCE;
    }
}
