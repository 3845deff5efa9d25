/*
 * Performs one navigation step on the held NavController when invoked, with kind choosing the
 * step. A kind either pops the back stack, opens a route with default options, or navigates to
 * "chats" or "post-signup" with options built by NavOptionsLambda from a number that differs per
 * kind. Kind 15 is the only one that performs two navigations in a row. NavGraphRoutes uses kinds
 * 23 and 24 for the chat list's verify and new-chat actions.
 */
package app.navigation;

import e2.Unit;

import p1.NavController;

import s2.Callback;

import W2.NavOptionsLambda;

public final class NavAction implements Callback {
    /**
     * Kinds 0 to 5, 7, 10, 11, 14, 17, 20 and 22 all pop the back stack. Any value above 23 or
     * below 0 falls to the default and opens "chats/new".
     */
    public final int kind;
    public final NavController nav;

    public NavAction(NavController nav, int kind) {
        this.kind = kind;
        this.nav = nav;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 1:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 2:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 3:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 4:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 5:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 6:
                {
                    // Kinds 6, 9, 12, 13, 18, 19 and 21 all target "chats", but each builds
                    // NavOptionsLambda with its own number, so they are not interchangeable
                    // despite sharing a route.
                    NavOptionsLambda options = new NavOptionsLambda(13);
                    this.nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 7:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 8:
                NavController.navigateDefault(this.nav, "import", null, 6);
                return Unit.INSTANCE;
            case 9:
                {
                    NavOptionsLambda options = new NavOptionsLambda(15);
                    this.nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 10:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 11:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 12:
                {
                    NavOptionsLambda options = new NavOptionsLambda(17);
                    this.nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    NavOptionsLambda options = new NavOptionsLambda(20);
                    this.nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 14:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 15:
                {
                    NavOptionsLambda options = new NavOptionsLambda(19);
                    // The order of these calls matters: "chats" is navigated first, so "verify" is
                    // opened after it and on top of it.
                    NavController nav = this.nav;
                    nav.navigate("chats", options);
                    NavController.navigateDefault(nav, "verify", null, 6);
                    return Unit.INSTANCE;
                }
            case 16:
                {
                    NavOptionsLambda options = new NavOptionsLambda(23);
                    // This is the only kind that goes to "post-signup" instead of "chats".
                    this.nav.navigate("post-signup", options);
                    return Unit.INSTANCE;
                }
            case 17:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 18:
                {
                    NavOptionsLambda options = new NavOptionsLambda(25);
                    this.nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 19:
                {
                    NavOptionsLambda options = new NavOptionsLambda(27);
                    this.nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 20:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 21:
                {
                    NavOptionsLambda options = new NavOptionsLambda(29);
                    this.nav.navigate("chats", options);
                    return Unit.INSTANCE;
                }
            case 22:
                this.nav.popBackStack();
                return Unit.INSTANCE;
            case 23:
                NavController.navigateDefault(this.nav, "verify", null, 6);
                return Unit.INSTANCE;
            default:
                // NavGraphRoutes reaches this default through kind 24. Kind 23, handled just
                // above, opens "verify" instead.
                NavController.navigateDefault(this.nav, "chats/new", null, 6);
                return Unit.INSTANCE;
        }
    }
}
