/*
 * Supplies four screen bodies through the four-argument invoke, chosen by an id fixed at
 * construction. Every branch casts the third argument to the composer and passes the first, second
 * and fourth arguments, with the labels "$this$composable" and "it", to f.d_2.t. It then gets two
 * callbacks bound to the stored E_2 controller and hands them to a screen function together with
 * the composer. Id 0 pairs ChatRouteAction ids 8 and 9 for C.i_2.a, id 1 pairs a kotlinx a_2 with
 * ChatRouteAction 10 for a.a_2.b, id 2 pairs ids 11 and 12 for a USERNAME IdentityForm, and any
 * other id pairs 13 and 14 for an EMAIL one.
 */
package app.navigation;

import h2.E_2;

import h4.p_2;

import q0.l_2;
import q0.o_2;

import v4.a_2;
import v4.e_2;
import v4.g_2;

import app.contacts.IdentityFormScreens;
import app.contacts.IdentityFormType;

public final class ComposableRouteContent implements g_2 {
    /**
     * Any value other than 0, 1 or 2, negatives included, selects the EMAIL form branch.
     */
    public final int $id;
    public final E_2 navigator;

    public ComposableRouteContent(E_2 appController, int id) {
        this.$id = id;
        this.navigator = appController;
    }

    @Override // v4.g_2
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        o_2 composer;
        switch (this.$id) {
            case 0:
                composer = (o_2) obj3;
                f.d_2.t((Number) obj4, (R.k_2) obj, "$this$composable", (h2.k_2) obj2, "it");
                composer.U(-1095337931);
                E_2 appController = this.navigator;
                // A new callback is built only when composer.h reports true for the controller or
                // K() returns the l_2.a sentinel. In that case the new object is handed to e0; in
                // every other case the object that K() returned is cast and used as is.
                boolean vChanged = composer.h(appController);
                Object vRememberedValue = composer.K();
                if (vChanged || vRememberedValue == l_2.a) {
                    // Id 8 passes "post-signup" with NavigationLambda(11) to l(), and id 9 below
                    // calls n(), so changing these ids changes what this screen's two callbacks
                    // do.
                    vRememberedValue = new ChatRouteAction(appController, 8);
                    composer.e0(vRememberedValue);
                }
                a_2 clickAction = (a_2) vRememberedValue;
                // f.d_2.u receives the composer, false, a new key and the controller, and its
                // result guards the second callback in the same way that composer.h guarded the
                // first.
                boolean vChanged2 = f.d_2.u(composer, false, -1095323467, appController);
                Object vRememberedValue2 = composer.K();
                if (vChanged2 || vRememberedValue2 == l_2.a) {
                    vRememberedValue2 = new ChatRouteAction(appController, 9);
                    composer.e0(vRememberedValue2);
                }
                a_2 clickAction2 = (a_2) vRememberedValue2;
                composer.p(false);
                C.i_2.a(clickAction, clickAction2, composer, 0);
                return p_2.a;
            case 1:
                composer = (o_2) obj3;
                f.d_2.t((Number) obj4, (R.k_2) obj, "$this$composable", (h2.k_2) obj2, "it");
                composer.U(-1095317855);
                E_2 appController2 = this.navigator;
                boolean vChanged3 = composer.h(appController2);
                Object vRememberedValue3 = composer.K();
                if (vChanged3 || vRememberedValue3 == l_2.a) {
                    // Unlike the other branches, the first callback here is an e_2, whose invoke
                    // takes two arguments as NewChatLaunchEffect shows, built from
                    // kotlinx.coroutines.flow.internal.a_2 with 2 and the controller.
                    vRememberedValue3 = new kotlinx.coroutines.flow.internal.a_2(2, appController2);
                    composer.e0(vRememberedValue3);
                }
                e_2 function2 = (e_2) vRememberedValue3;
                boolean vChanged4 = f.d_2.u(composer, false, -1095293946, appController2);
                Object vRememberedValue4 = composer.K();
                if (vChanged4 || vRememberedValue4 == l_2.a) {
                    vRememberedValue4 = new ChatRouteAction(appController2, 10);
                    composer.e0(vRememberedValue4);
                }
                a_2 clickAction3 = (a_2) vRememberedValue4;
                composer.p(false);
                a.a_2.b(function2, clickAction3, composer, 0);
                return p_2.a;
            case 2:
                composer = (o_2) obj3;
                f.d_2.t((Number) obj4, (R.k_2) obj, "$this$composable", (h2.k_2) obj2, "it");
                // The two IdentityForm branches differ only in this form type, their composer keys
                // and the ChatRouteAction ids.
                IdentityFormType identityFormType = IdentityFormType.USERNAME;
                composer.U(-1095282970);
                E_2 appController3 = this.navigator;
                boolean vChanged5 = composer.h(appController3);
                Object vRememberedValue5 = composer.K();
                if (vChanged5 || vRememberedValue5 == l_2.a) {
                    // Trace: id 11 passes "chats" with NavigationLambda(15) to l(), and id 12
                    // calls n(). In the EMAIL branch, id 13 uses NavigationLambda(17) and id 14
                    // calls n().
                    vRememberedValue5 = new ChatRouteAction(appController3, 11);
                    composer.e0(vRememberedValue5);
                }
                a_2 clickAction4 = (a_2) vRememberedValue5;
                boolean vChanged6 = f.d_2.u(composer, false, -1095276907, appController3);
                Object vRememberedValue6 = composer.K();
                if (vChanged6 || vRememberedValue6 == l_2.a) {
                    vRememberedValue6 = new ChatRouteAction(appController3, 12);
                    composer.e0(vRememberedValue6);
                }
                a_2 clickAction5 = (a_2) vRememberedValue6;
                composer.p(false);
                IdentityFormScreens.IdentityForm(identityFormType, clickAction4, clickAction5, composer, 6);
                return p_2.a;
            default:
                composer = (o_2) obj3;
                f.d_2.t((Number) obj4, (R.k_2) obj, "$this$composable", (h2.k_2) obj2, "it");
                IdentityFormType identityFormType2 = IdentityFormType.EMAIL;
                composer.U(-1095270618);
                E_2 appController4 = this.navigator;
                boolean vChanged7 = composer.h(appController4);
                Object vRememberedValue7 = composer.K();
                if (vChanged7 || vRememberedValue7 == l_2.a) {
                    vRememberedValue7 = new ChatRouteAction(appController4, 13);
                    composer.e0(vRememberedValue7);
                }
                a_2 clickAction6 = (a_2) vRememberedValue7;
                boolean vChanged8 = f.d_2.u(composer, false, -1095264555, appController4);
                Object vRememberedValue8 = composer.K();
                if (vChanged8 || vRememberedValue8 == l_2.a) {
                    vRememberedValue8 = new ChatRouteAction(appController4, 14);
                    composer.e0(vRememberedValue8);
                }
                a_2 clickAction7 = (a_2) vRememberedValue8;
                composer.p(false);
                IdentityFormScreens.IdentityForm(identityFormType2, clickAction6, clickAction7, composer, 6);
                return p_2.a;
        }
    }
}
