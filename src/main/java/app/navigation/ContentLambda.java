/*
 * Stores every argument of one AppComposables.MainTabItem call and replays that exact call when
 * invoked with a composer, so the item can be composed again with the same scope, selection, click
 * callback, modifier and label resource.
 */
package app.navigation;

import e2.Unit;

import j0.Modifier;

import K.ComposeRuntime;
import K.Composer;

import s2.Callback;
import s2.ComposableContent;

import t.RowScope;

import u2.AppComposables;

public final class ContentLambda implements ComposableContent {
    public final RowScope scope;
    public final boolean selected;
    public final Callback onClick;
    public final Modifier modifier;
    public final int labelRes;
    public final int changed;

    public ContentLambda(RowScope scope, boolean selected, Callback onClick, Modifier modifier, int labelRes, int changed) {
        this.scope = scope;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.labelRes = labelRes;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).getClass();
        // Bit 0 is set on the saved flags before updateChangedFlags, so a saved changed of 0 is
        // forwarded as updateChangedFlags(1) and 6 as updateChangedFlags(7).
        int flags = ComposeRuntime.updateChangedFlags(changed | 1);
        Modifier modifier = this.modifier;
        int labelRes = this.labelRes;
        AppComposables.MainTabItem(scope, selected, this.onClick, modifier, labelRes, composer, flags);
        return Unit.INSTANCE;
    }
}
