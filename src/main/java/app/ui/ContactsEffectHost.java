/*
 * Makes one H.P0_2.g call styled with ChatPreferenceKeys.preference13. Its click action is a
 * ThreadActionRunnable holding the viewModel, context, contacts source, title and coroutine scope.
 * The action is kept in the composer's stored slot. Four inputs are checked for change: the title
 * through composer.f and the other three through composer.h.
 */
package app.ui;

import android.content.Context;
import app.inbox.ContactsSource;
import kotlinx.coroutines.CoroutineScope;

public final class ContactsEffectHost implements s2.e_2 {
    public final CoroutineScope scope;
    public final ContactsSource stateHolder;
    public final String title;
    public final Context context;
    public final K.e0_2 viewModel;

    public ContactsEffectHost(K.e0_2 viewModel, Context context, ContactsSource contactsSource, String str, CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
        this.stateHolder = contactsSource;
        this.title = str;
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K.p_2 composer = (K.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            composer.Q(-1008438537);
            // Bitwise | instead of || makes every composer.h and composer.f call run, even after
            // an earlier one has already returned true.
            boolean scopeChanged = composer.h(this.scope) | composer.h(this.stateHolder);
            String str = this.title;
            boolean anyChanged = scopeChanged | composer.f(str) | composer.h(this.context);
            Object remembered = composer.G();
            // Recreate the click action only when one of its inputs changed.
            if (anyChanged || remembered == K.l_2.a) {
                remembered = new ThreadActionRunnable(this.viewModel, this.context, this.stateHolder, str, this.scope);
                composer.a0(remembered);
            }
            s2.a_2 callback = (s2.a_2) remembered;
            composer.p(false);
            H.P0_2.g(callback, null, false, null, null, null, null, null, null, ChatPreferenceKeys.preference13, composer, 805306368, 510);
        }
        return e2.n_2.a;
    }
}
