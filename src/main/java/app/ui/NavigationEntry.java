/*
 * Emits one navigation item per instance through AppComposables.navigationItem, with the
 * destination fixed by kind. Kind 0 gives Contacts, 1 gives Chats, 2 gives Profile, and any other
 * value gives Settings. onNavigate is forwarded unchanged along with the constant 6. Every branch
 * first applies the same skip check on the low two bits of obj2.
 */
package app.ui;

import app.common.AppComposables;
import app.navigation.NavigationDestination;

public final class NavigationEntry implements s2.e_2 {
    public final int kind;
    public final s2.c_2 onNavigate;

    public NavigationEntry(int i, s2.c_2 onNavigate) {
        this.kind = i;
        this.onNavigate = onNavigate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                K.p_2 composer = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    AppComposables.navigationItem(NavigationDestination.Contacts, this.onNavigate, composer, 6);
                }
                return e2.n_2.a;
            case 1:
                K.p_2 composer2 = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    AppComposables.navigationItem(NavigationDestination.Chats, this.onNavigate, composer2, 6);
                }
                return e2.n_2.a;
            case 2:
                K.p_2 composer3 = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.x()) {
                    composer3.L();
                } else {
                    AppComposables.navigationItem(NavigationDestination.Profile, this.onNavigate, composer3, 6);
                }
                return e2.n_2.a;
            default:
                K.p_2 composer4 = (K.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.x()) {
                    composer4.L();
                } else {
                    s2.c_2 callback = this.onNavigate;
                    // Only the Settings branch checks onNavigate for null; when it is null,
                    // nothing is emitted. The other branches pass onNavigate straight through.
                    if (callback != null) {
                        AppComposables.navigationItem(NavigationDestination.Settings, callback, composer4, 6);
                    }
                }
                return e2.n_2.a;
        }
    }
}
