/*
 * Holds up to three captured values and a flags word, and on invoke forwards them with the current
 * composer to one of six composables. The variant number picks the target. Each target reads
 * first, second and third in its own order and casts them to the types it needs, so the
 * constructor used must put matching objects in those fields or the cast throws
 * ClassCastException. Every branch sets the lowest bit of the stored flags before passing them
 * through ComposeRuntime.updateChangedFlags.
 */
package app.ui;

import app.contacts.ContactEntity;
import core.Payload;
import core.Unit;
import runtime.Composer;
import runtime.ComposeRuntime;
import functions.Callback;
import functions.Callback2;
import functions.ComposableContent;

/**
 * Deferred composable calls: each variant forwards the captured values to one
 * composable function together with the current composer.
 */
public final class DeferredCall implements ComposableContent {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;

    /**
     * The caller supplies the variant; the third value must be a two-argument callback.
     */
    public DeferredCall(Object first, Object second, Callback2 third, int flags, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Parameters arrive in the order third, second, first, but each one is still stored in the
     * field of its own name.
     */
    public DeferredCall(Object third, Callback second, Payload first, int flags, int variant) {
        this.variant = variant;
        this.third = third;
        this.second = second;
        this.first = first;
        this.flags = flags;
    }

    /**
     * Always builds variant 3, the reply bar, from three plain callbacks.
     */
    public DeferredCall(Callback second, Callback third, Callback first, int flags) {
        this.variant = 3;
        this.second = second;
        this.third = third;
        this.first = first;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        Integer changed = (Integer) $changed;
        switch (this.variant) {
            case 0:
                changed.intValue();
                // Flags of 4 become 4 | 1 = 5 before updateChangedFlags, and every branch forces
                // the same low bit.
                InviteContactsUi.ContactsScreen((Callback2) this.third, (Callback) this.second, (Callback2) this.first, composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                changed.intValue();
                ThreadItems.render((ThreadItem) this.third, (Callback) this.second, (Callback) this.first, composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                changed.intValue();
                ThreadScreens.modalPanel((String) this.first, (Callback) this.second, (Callback2) this.third, composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                ReplyBarComposables.replyBar((Callback) this.second, (Callback) this.third, (Callback) this.first, composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 4:
                ContactScreens.SessionScreen((Callback2) this.third, (Callback) this.second, (Callback) this.first, composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                changed.intValue();
                ContactScreens.ActionRow((ContactEntity) this.first, (String) this.second, (Callback2) this.third, composer, ComposeRuntime.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
