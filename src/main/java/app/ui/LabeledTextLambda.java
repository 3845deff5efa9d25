/*
 * Composable content that calls the tab label again with the arguments captured at construction:
 * text, the two flags and the placeholder callback. It passes the changed flags with the lowest
 * bit set through updateChangedFlags and passes the default flags unchanged.
 */
package app.ui;

import runtime.Composer;
import runtime.ComposeRuntime;
import core.Unit;
import functions.Callback;
import functions.ComposableContent;

public final class LabeledTextLambda implements ComposableContent {
    public final int changedFlags;
    public final int defaultFlags;
    public final String text;
    public final boolean enabled;
    public final boolean readOnly;
    public final Callback placeholder;

    /**
     * The constructor's parameter order differs from the field order: text comes first and the two
     * int flags come last.
     */
    public LabeledTextLambda(String text, boolean enabled, boolean readOnly, Callback callback, int changedFlags, int defaultFlags) {
        this.text = text;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.placeholder = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        InboxScreenKt.TabLabel(this.text, this.enabled, this.readOnly, this.placeholder, composer, ComposeRuntime.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
