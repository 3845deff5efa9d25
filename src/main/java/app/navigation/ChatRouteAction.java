/*
 * Maps an id fixed at construction to one zero-argument action on the stored E_2 controller, and
 * every branch returns p_2.a. Depending on the id, a branch passes a route string with null and 6
 * to the static E_2.m, calls n(), or passes "chats" or "post-signup" plus a new NavigationLambda
 * to l(). Ids 0 to 15 each have a case, and any other id, negative ones included, takes the
 * default, which passes "chats/new" to E_2.m.
 */
package app.navigation;

import h2.E_2;

import h4.p_2;

import v4.a_2;

public final class ChatRouteAction implements a_2 {
    /**
     * Read only by the switch in invoke(), and it cannot change after construction, so each
     * instance always runs the same branch.
     */
    public final int $id;
    public final E_2 navigator;

    /**
     * The controller comes first and the id second, as in new ChatRouteAction(appController, 8) in
     * ComposableRouteContent.
     */
    public ChatRouteAction(E_2 appController, int id) {
        this.$id = id;
        this.navigator = appController;
    }

    @Override // v4.a_2
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                E_2.m(this.navigator, "scan-link", null, 6);
                return p_2.a;
            case 1:
                // Ids 1, 4, 5, 9, 12 and 14 all make this same argument-free n() call.
                this.navigator.n();
                return p_2.a;
            case 2:
                // Each builder case makes a new NavigationLambda on every invoke: for example, id
                // 2 passes NavigationLambda(5) and id 3 passes NavigationLambda(7), both with
                // "chats".
                NavigationLambda builder = new NavigationLambda(5);
                this.navigator.l("chats", builder);
                return p_2.a;
            case 3:
                NavigationLambda builder2 = new NavigationLambda(7);
                this.navigator.l("chats", builder2);
                return p_2.a;
            case 4:
                this.navigator.n();
                return p_2.a;
            case 5:
                this.navigator.n();
                return p_2.a;
            case 6:
                NavigationLambda builder3 = new NavigationLambda(9);
                this.navigator.l("chats", builder3);
                return p_2.a;
            case 7:
                E_2.m(this.navigator, "settings/backup", null, 6);
                return p_2.a;
            case 8:
                NavigationLambda builder4 = new NavigationLambda(11);
                // The only case here that passes "post-signup" instead of "chats" to l().
                this.navigator.l("post-signup", builder4);
                return p_2.a;
            case 9:
                this.navigator.n();
                return p_2.a;
            case 10:
                NavigationLambda builder5 = new NavigationLambda(13);
                this.navigator.l("chats", builder5);
                return p_2.a;
            case 11:
                NavigationLambda builder6 = new NavigationLambda(15);
                this.navigator.l("chats", builder6);
                return p_2.a;
            case 12:
                this.navigator.n();
                return p_2.a;
            case 13:
                NavigationLambda builder7 = new NavigationLambda(17);
                this.navigator.l("chats", builder7);
                return p_2.a;
            case 14:
                this.navigator.n();
                return p_2.a;
            case 15:
                E_2.m(this.navigator, "verify", null, 6);
                return p_2.a;
            default:
                E_2.m(this.navigator, "chats/new", null, 6);
                return p_2.a;
        }
    }
}
