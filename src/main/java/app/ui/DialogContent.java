/*
 * Defers a call to one of two composables, passing the stored title, text and click callback with
 * the composer. Variant 0 renders HermesComposablesKt.ActionRow, and any other variant renders
 * ProfileSections.avatar.
 */
package app.ui;

import runtime.Composer;
import runtime.ComposeRuntime;
import core.Unit;
import functions.Callback;
import functions.ComposableContent;

public final class DialogContent implements ComposableContent {
    public final int variant;
    public final String title;
    public final String text;
    public final Callback onClick;
    public final int flags;

    public DialogContent(String title, String text, Callback onClick, int flags, int variant) {
        this.variant = variant;
        this.title = title;
        this.text = text;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        ((Integer) $changed).intValue();
        switch (this.variant) {
            case 0:
                // Both branches set the lowest bit of the stored flags before conversion, so 2
                // becomes 3 and 3 stays 3.
                HermesComposablesKt.ActionRow(this.title, this.text, this.onClick, composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ProfileSections.avatar(this.title, this.text, this.onClick, composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
