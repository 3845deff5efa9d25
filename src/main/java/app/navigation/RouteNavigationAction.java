/*
 * Maps an id fixed at construction to one zero-argument action on the stored E_2 controller, in
 * the same shape as ChatRouteAction, and every branch returns p_2.a. Ids 0 to 28 each have a case
 * that either passes a route string such as "settings/devices" or "import" to E_2.m, calls n(), or
 * passes "splash" or "chats" with a builder to l(). Any other id, negatives included, takes the
 * default, which calls n().
 */
package app.navigation;

import C4.q_2;

import h2.E_2;

import h4.p_2;

import v4.a_2;

public final class RouteNavigationAction implements a_2 {
    public final int $id;
    public final E_2 navigator;

    public RouteNavigationAction(E_2 appController, int id) {
        this.$id = id;
        this.navigator = appController;
    }

    @Override // v4.a_2
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                // Every E_2.m call in this class passes the controller, a route, null and 6, and
                // only the route differs.
                E_2.m(this.navigator, "settings/devices", null, 6);
                return p_2.a;
            case 1:
                E_2.m(this.navigator, "settings/language", null, 6);
                return p_2.a;
            case 2:
                E_2.m(this.navigator, "settings/about", null, 6);
                return p_2.a;
            case 3:
                E_2.m(this.navigator, "verify", null, 6);
                return p_2.a;
            case 4:
                // Cases 4 and 8 build their argument with C4.q_2 (27 and 29), while cases 24 and
                // 26 use NavigationLambda (1 and 2); l() is called with both kinds.
                q_2 builder = new q_2(27);
                this.navigator.l("splash", builder);
                return p_2.a;
            case 5:
                E_2.m(this.navigator, "link-device", null, 6);
                return p_2.a;
            case 6:
                // Ids 6, 7, 9, 11, 12, 14 to 21, 25, 27 and the default all make this same n()
                // call, so an out-of-range id behaves like these.
                this.navigator.n();
                return p_2.a;
            case 7:
                this.navigator.n();
                return p_2.a;
            case 8:
                q_2 builder2 = new q_2(29);
                this.navigator.l("chats", builder2);
                return p_2.a;
            case 9:
                this.navigator.n();
                return p_2.a;
            case 10:
                E_2.m(this.navigator, "import", null, 6);
                return p_2.a;
            case 11:
                this.navigator.n();
                return p_2.a;
            case 12:
                this.navigator.n();
                return p_2.a;
            case 13:
                E_2.m(this.navigator, "settings/push", null, 6);
                return p_2.a;
            case 14:
                this.navigator.n();
                return p_2.a;
            case 15:
                this.navigator.n();
                return p_2.a;
            case 16:
                this.navigator.n();
                return p_2.a;
            case 17:
                this.navigator.n();
                return p_2.a;
            case 18:
                this.navigator.n();
                return p_2.a;
            case 19:
                this.navigator.n();
                return p_2.a;
            case 20:
                this.navigator.n();
                return p_2.a;
            case 21:
                this.navigator.n();
                return p_2.a;
            case 22:
                E_2.m(this.navigator, "settings/relays", null, 6);
                return p_2.a;
            case 23:
                E_2.m(this.navigator, "settings/diagnostics", null, 6);
                return p_2.a;
            case 24:
                NavigationLambda builder3 = new NavigationLambda(1);
                this.navigator.l("chats", builder3);
                return p_2.a;
            case 25:
                this.navigator.n();
                return p_2.a;
            case 26:
                // The only two-step case. "chats" with NavigationLambda(2) goes to l() first, and
                // "verify" goes to E_2.m second, on the same controller; reversing the two changes
                // which call the controller receives last.
                NavigationLambda builder4 = new NavigationLambda(2);
                E_2 appController = this.navigator;
                appController.l("chats", builder4);
                E_2.m(appController, "verify", null, 6);
                return p_2.a;
            case 27:
                this.navigator.n();
                return p_2.a;
            case 28:
                E_2.m(this.navigator, "settings/backup", null, 6);
                return p_2.a;
            default:
                this.navigator.n();
                return p_2.a;
        }
    }
}
