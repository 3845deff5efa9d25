/*
 * Holds a composable call with its two arguments so it can be run later given only a composer. The
 * constructor stores the caller's changed flags. invoke picks the target by kind, casts first and
 * second to the types that target takes, and forwards the saved flags with bit 0 set. Kinds 0 to 5
 * each have their own target, and any other value, negatives included, goes to VerifiedPhoneBadge.
 */
package app.navigation;

import app.ui.ChatPreviewKt;
import app.ui.LabeledInputKt;
import app.ui.RelayStatusKt;
import app.ui.ShareCodeScreenKt;
import app.ui.UpdateUiKt;
import app.ui.VerifiedPhoneKt;

import app.inbox.ShareCode;

import e2.Unit;

import K.ComposeRuntime;
import K.Composer;

import s2.Callback;
import s2.Callback2;
import s2.ComposableContent;

import u2.AppComposables;

import W2.ChatPreview;

import st.silentmode.hermes.nostr.RelayConnection;
import st.silentmode.hermes.verify.VerifiedPhone;

// Renders one of several composables with its two captured arguments; kind picks which one.
public final class DispatchLambda implements ComposableContent {
    public final int kind;
    /**
     * first and second are held as plain Objects. Their runtime classes must match what the chosen
     * kind casts them to, or invoke throws ClassCastException. For example, kind 2 needs a String
     * and a RelayConnection.State.
     */
    public final Object first;
    public final Object second;
    public final int changed;

    public DispatchLambda(int changed, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        switch (kind) {
            case 0:
                {
                    // Every branch sends updateChangedFlags(changed | 1), so a saved value of 4
                    // goes on as updateChangedFlags(5).
                    int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                    AppComposables.MainTabBar((MainTab) first, (Callback2) second, composer, flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                    ShareCodeScreenKt.ShareCodeContent((ShareCode) first, (Callback) second, composer, flags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                    RelayStatusKt.RelayStatusRow((String) first, (RelayConnection.State) second, composer, flags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                    ChatPreviewKt.ChatPreviewRow((ChatPreview) first, (Callback) second, composer, flags);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                    LabeledInputKt.LabeledInput((String) first, (Callback2) second, composer, flags);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                    // For this kind, first is itself a ComposableContent rather than a data
                    // object.
                    UpdateUiKt.UpdateDialog((ComposableContent) first, (Callback) second, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Any kind outside 0 to 5 with arguments of other types fails here with a
                    // ClassCastException on the cast to VerifiedPhone.
                    int flags = ComposeRuntime.updateChangedFlags(changed | 1);
                    VerifiedPhoneKt.VerifiedPhoneBadge((VerifiedPhone) first, (Callback) second, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
