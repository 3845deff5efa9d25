/*
 * Composable content that redraws the unread badge for a captured count, passing the stored
 * changed flags with the lowest bit set through updateChangedFlags.
 */
package app.ui;

import runtime.Composer;
import runtime.ComposeRuntime;
import core.Unit;
import functions.ComposableContent;

public final class ChangedLambda implements ComposableContent {
    public final int changedFlags;
    public final int count;

    public ChangedLambda(int count, int changedFlags) {
        this.count = count;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        InboxScreenKt.UnreadBadge(this.count, composer, ComposeRuntime.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
