/*
 * Performs one navigation step on the held NavController when invoked, chosen by kind. A kind
 * either pops the back stack, opens a fixed route with default options, or navigates to "chats" or
 * "splash" with options built by NavOptionsLambda from a per-kind number. NavGraphRoutes uses kind
 * 7 for contacts, 11 to 19 for settings and 20 to 22 for the profile.
 */
package app.navigation;

import e2.Unit;

import p1.NavController;

import s2.Callback;

import W2.NavOptionsLambda;

public final class NavRouteAction implements Callback {
    /**
     * Kinds 4, 6, 8 to 11, 24 and 26 to 28 pop the back stack, and so does any value above 28 or
     * below 0 through the default branch.
     */
    public final int kind;
    public final NavController nav;

    public NavRouteAction(NavController nav, int kind) {
        this.kind = kind;
        this.nav = nav;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                NavController.navigateDefault(nav, "id-signin", null, 6);
                return Unit.INSTANCE;
            case 1:
                NavController.navigateDefault(nav, "create", null, 6);
                return Unit.INSTANCE;
            case 2:
                {
                    // Kinds 2 and 23 both go to "chats" but build NavOptionsLambda(3) and
                    // NavOptionsLambda(11) respectively, so the two are not interchangeable.
                    NavOptionsLambda options = new NavOptionsLambda(3);
                    nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 3:
                NavController.navigateDefault(nav, "scan-link", null, 6);
                return Unit.INSTANCE;
            case 4:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 5:
                NavController.navigateDefault(nav, "chats/new-group", null, 6);
                return Unit.INSTANCE;
            case 6:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 7:
                NavController.navigateDefault(nav, "chats/invite", null, 6);
                return Unit.INSTANCE;
            case 8:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 9:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 10:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 11:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 12:
                // Kinds 12 to 19 map in sequence to the settings subroutes, the same order in
                // which NavGraphRoutes passes them to SettingsScreen.
                NavController.navigateDefault(nav, "settings/account", null, 6);
                return Unit.INSTANCE;
            case 13:
                NavController.navigateDefault(nav, "settings/privacy", null, 6);
                return Unit.INSTANCE;
            case 14:
                NavController.navigateDefault(nav, "settings/folders", null, 6);
                return Unit.INSTANCE;
            case 15:
                NavController.navigateDefault(nav, "settings/notifications", null, 6);
                return Unit.INSTANCE;
            case 16:
                NavController.navigateDefault(nav, "settings/backup", null, 6);
                return Unit.INSTANCE;
            case 17:
                NavController.navigateDefault(nav, "settings/devices", null, 6);
                return Unit.INSTANCE;
            case 18:
                NavController.navigateDefault(nav, "settings/language", null, 6);
                return Unit.INSTANCE;
            case 19:
                NavController.navigateDefault(nav, "settings/about", null, 6);
                return Unit.INSTANCE;
            case 20:
                NavController.navigateDefault(nav, "verify", null, 6);
                return Unit.INSTANCE;
            case 21:
                {
                    // "splash" is reached with its own options rather than through
                    // navigateDefault. NavGraphRoutes gives this kind to ProfileScreen as its
                    // logout callback.
                    NavOptionsLambda options = new NavOptionsLambda(9);
                    nav.navigate("splash", options);
                    return Unit.INSTANCE;
                }
            case 22:
                NavController.navigateDefault(nav, "link-device", null, 6);
                return Unit.INSTANCE;
            case 23:
                {
                    NavOptionsLambda options = new NavOptionsLambda(11);
                    nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 24:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 25:
                NavController.navigateDefault(nav, "import", null, 6);
                return Unit.INSTANCE;
            case 26:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 27:
                nav.popBackStack();
                return Unit.INSTANCE;
            case 28:
                nav.popBackStack();
                return Unit.INSTANCE;
            // Catches every kind not listed above, so an out-of-range kind pops the back stack
            // instead of throwing.
            default:
                nav.popBackStack();
                return Unit.INSTANCE;
        }
    }
}
