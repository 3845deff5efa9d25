/*
 * Provides the content for four navigation destinations, chosen by kind: 0 shows contacts, 1 shows
 * settings, 2 shows the profile, and any other value shows the chat list. Each branch takes the
 * content scope, back stack entry, composer and flags. It opens one replaceable group, builds that
 * screen's navigation callbacks from the held NavController, closes the group and only then calls
 * the screen. The callbacks are stored in composer slots and rebuilt only when the controller
 * changes. The shared callback field is handed to every screen as is.
 */
package app.navigation;

import app.ui.ChatListScreenKt;
import app.ui.ContactsScreenKt;
import app.ui.ProfileScreenKt;
import app.ui.SettingsScreenKt;

import C.ComposeHelpers;

import e2.Unit;

import K.Composer;
import K.ComposerSentinels;
import K.ComposerSlot;

import n.ContentScope;

import p1.NavController;
import p1.NavEntry;

import s2.Callback;
import s2.Callback2;
import s2.FourArgAction;

public final class NavGraphRoutes implements FourArgAction {
    /**
     * Values other than 0, 1 and 2, including negatives, all show the chat list.
     */
    public final int kind;
    public final NavController nav;
    /**
     * Passed to whichever screen is shown without ever being invoked here. It is the last callback
     * argument for three of the screens but the second one for ProfileScreen.
     */
    public final Callback2 callback;

    public NavGraphRoutes(NavController nav, Callback2 callback, int kind) {
        this.kind = kind;
        this.nav = nav;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object flagsArg) {
        switch (this.kind) {
            case 0:
                {
                    ContentScope scope = (ContentScope) scopeArg;
                    NavEntry entry = (NavEntry) entryArg;
                    Composer composer = (Composer) composerArg;
                    ComposeHelpers.checkComposableParams((Number) flagsArg, scope, "$this$composable", entry, "it");
                    // Opens the group that holds this screen's remembered callbacks. Every branch
                    // must close its group before calling the screen, or group start and end calls
                    // would no longer pair up.
                    composer.startReplaceableGroup(1553618955);
                    NavController nav = this.nav;
                    // This is the remember pattern. The stored value is reused unless nav differs
                    // from the previous composition or the slot still holds the EMPTY sentinel on
                    // first composition. As a result ContactsScreen receives the same callback
                    // instance for as long as the controller stays the same.
                    boolean changed = composer.changed(nav);
                    Object value = composer.rememberedValue();
                    ComposerSlot empty = ComposerSentinels.EMPTY;
                    if (changed || value == empty) {
                        // The open callback takes one argument, so it is a NavCallback (kind 3)
                        // rather than one of the no-argument route actions.
                        value = new NavCallback(nav, 3);
                        composer.updateRememberedValue(value);
                    }
                    Callback2 onOpen = (Callback2) value;
                    // Every later callback repeats the same check through changedWithKey with its
                    // own group key, and the result decides whether to rebuild in the same way as
                    // the first check.
                    boolean changed2 = ComposeHelpers.changedWithKey(composer, false, 1553624827, nav);
                    Object value2 = composer.rememberedValue();
                    if (changed2 || value2 == empty) {
                        // NavRouteAction kind 7 navigates to "chats/invite".
                        value2 = new NavRouteAction(nav, 7);
                        composer.updateRememberedValue(value2);
                    }
                    Callback onInvite = (Callback) value2;
                    composer.endReplaceableGroup(false);
                    ContactsScreenKt.ContactsScreen(onOpen, onInvite, callback, composer, 0);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ContentScope scope = (ContentScope) scopeArg;
                    NavEntry entry = (NavEntry) entryArg;
                    Composer composer = (Composer) composerArg;
                    ComposeHelpers.checkComposableParams((Number) flagsArg, scope, "$this$composable", entry, "it");
                    // Settings needs nine navigation callbacks, each remembered in the same way
                    // under its own key. Adding or removing one means changing both this group and
                    // the SettingsScreen call together.
                    composer.startReplaceableGroup(1553666730);
                    NavController nav = this.nav;
                    boolean changed = composer.changed(nav);
                    Object value = composer.rememberedValue();
                    ComposerSlot empty = ComposerSentinels.EMPTY;
                    if (changed || value == empty) {
                        // Kind 11 pops the back stack. Kinds 12 to 19 below open settings/account,
                        // privacy, folders, notifications, backup, devices, language and about, in
                        // the same order they are passed to SettingsScreen.
                        value = new NavRouteAction(nav, 11);
                        composer.updateRememberedValue(value);
                    }
                    Callback onBack = (Callback) value;
                    boolean changed2 = ComposeHelpers.changedWithKey(composer, false, 1553668532, nav);
                    Object value2 = composer.rememberedValue();
                    if (changed2 || value2 == empty) {
                        value2 = new NavRouteAction(nav, 12);
                        composer.updateRememberedValue(value2);
                    }
                    Callback onAccount = (Callback) value2;
                    boolean changed3 = ComposeHelpers.changedWithKey(composer, false, 1553670644, nav);
                    Object value3 = composer.rememberedValue();
                    if (changed3 || value3 == empty) {
                        value3 = new NavRouteAction(nav, 13);
                        composer.updateRememberedValue(value3);
                    }
                    Callback onPrivacy = (Callback) value3;
                    boolean changed4 = ComposeHelpers.changedWithKey(composer, false, 1553672756, nav);
                    Object value4 = composer.rememberedValue();
                    if (changed4 || value4 == empty) {
                        value4 = new NavRouteAction(nav, 14);
                        composer.updateRememberedValue(value4);
                    }
                    Callback onFolders = (Callback) value4;
                    boolean changed5 = ComposeHelpers.changedWithKey(composer, false, 1553675066, nav);
                    Object value5 = composer.rememberedValue();
                    if (changed5 || value5 == empty) {
                        value5 = new NavRouteAction(nav, 15);
                        composer.updateRememberedValue(value5);
                    }
                    Callback onNotifications = (Callback) value5;
                    boolean changed6 = ComposeHelpers.changedWithKey(composer, false, 1553677331, nav);
                    Object value6 = composer.rememberedValue();
                    if (changed6 || value6 == empty) {
                        value6 = new NavRouteAction(nav, 16);
                        composer.updateRememberedValue(value6);
                    }
                    Callback onBackup = (Callback) value6;
                    boolean changed7 = ComposeHelpers.changedWithKey(composer, false, 1553679412, nav);
                    Object value7 = composer.rememberedValue();
                    if (changed7 || value7 == empty) {
                        value7 = new NavRouteAction(nav, 17);
                        composer.updateRememberedValue(value7);
                    }
                    Callback onDevices = (Callback) value7;
                    boolean changed8 = ComposeHelpers.changedWithKey(composer, false, 1553681557, nav);
                    Object value8 = composer.rememberedValue();
                    if (changed8 || value8 == empty) {
                        value8 = new NavRouteAction(nav, 18);
                        composer.updateRememberedValue(value8);
                    }
                    Callback onLanguage = (Callback) value8;
                    boolean changed9 = ComposeHelpers.changedWithKey(composer, false, 1553683634, nav);
                    Object value9 = composer.rememberedValue();
                    if (changed9 || value9 == empty) {
                        value9 = new NavRouteAction(nav, 19);
                        composer.updateRememberedValue(value9);
                    }
                    Callback onAbout = (Callback) value9;
                    // The group is closed before the screen call, so SettingsScreen composes after
                    // the remembered-callback group rather than inside it.
                    composer.endReplaceableGroup(false);
                    SettingsScreenKt.SettingsScreen(onBack, onAccount, onPrivacy, onFolders, onNotifications, onBackup,
                            onDevices, onLanguage, onAbout, callback, composer, 0);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ContentScope scope = (ContentScope) scopeArg;
                    NavEntry entry = (NavEntry) entryArg;
                    Composer composer = (Composer) composerArg;
                    ComposeHelpers.checkComposableParams((Number) flagsArg, scope, "$this$composable", entry, "it");
                    composer.startReplaceableGroup(1553689779);
                    NavController nav = this.nav;
                    boolean changed = composer.changed(nav);
                    Object value = composer.rememberedValue();
                    ComposerSlot empty = ComposerSentinels.EMPTY;
                    if (changed || value == empty) {
                        // NavRouteAction kind 20 opens "verify".
                        value = new NavRouteAction(nav, 20);
                        composer.updateRememberedValue(value);
                    }
                    Callback onVerify = (Callback) value;
                    boolean changed2 = ComposeHelpers.changedWithKey(composer, false, 1553693235, nav);
                    Object value2 = composer.rememberedValue();
                    if (changed2 || value2 == empty) {
                        // Kind 21 navigates to "splash" with options from NavOptionsLambda(9)
                        // instead of pushing a plain route.
                        value2 = new NavRouteAction(nav, 21);
                        composer.updateRememberedValue(value2);
                    }
                    Callback onLogout = (Callback) value2;
                    boolean changed3 = ComposeHelpers.changedWithKey(composer, false, 1553699256, nav);
                    Object value3 = composer.rememberedValue();
                    if (changed3 || value3 == empty) {
                        // Kind 22 opens "link-device".
                        value3 = new NavRouteAction(nav, 22);
                        composer.updateRememberedValue(value3);
                    }
                    Callback onLinkDevice = (Callback) value3;
                    composer.endReplaceableGroup(false);
                    // Here callback is the second argument, not the last as it is for the other
                    // three screens.
                    ProfileScreenKt.ProfileScreen(onVerify, callback, onLogout, onLinkDevice, composer, 0);
                    return Unit.INSTANCE;
                }
            // Reached for kind 3 and for every value other than 0, 1 and 2.
            default:
                {
                    ContentScope scope = (ContentScope) scopeArg;
                    NavEntry entry = (NavEntry) entryArg;
                    Composer composer = (Composer) composerArg;
                    ComposeHelpers.checkComposableParams((Number) flagsArg, scope, "$this$composable", entry, "it");
                    composer.startReplaceableGroup(1553585087);
                    NavController nav = this.nav;
                    boolean changed = composer.changed(nav);
                    Object value = composer.rememberedValue();
                    ComposerSlot empty = ComposerSentinels.EMPTY;
                    if (changed || value == empty) {
                        // A NavCallback with kind 5 serves as the one-argument callback for
                        // opening a chat.
                        value = new NavCallback(nav, 5);
                        composer.updateRememberedValue(value);
                    }
                    Callback2 onOpenChat = (Callback2) value;
                    boolean changed2 = ComposeHelpers.changedWithKey(composer, false, 1553587507, nav);
                    Object value2 = composer.rememberedValue();
                    if (changed2 || value2 == empty) {
                        // These two use NavAction rather than NavRouteAction: NavAction kind 23
                        // opens "verify" and kind 24 opens "chats/new".
                        value2 = new NavAction(nav, 23);
                        composer.updateRememberedValue(value2);
                    }
                    Callback onVerify = (Callback) value2;
                    boolean changed3 = ComposeHelpers.changedWithKey(composer, false, 1553589461, nav);
                    Object value3 = composer.rememberedValue();
                    if (changed3 || value3 == empty) {
                        value3 = new NavAction(nav, 24);
                        composer.updateRememberedValue(value3);
                    }
                    Callback onNewChat = (Callback) value3;
                    composer.endReplaceableGroup(false);
                    ChatListScreenKt.ChatListScreen(onOpenChat, onVerify, onNewChat, callback, composer, 0);
                    return Unit.INSTANCE;
                }
        }
    }
}
