/*
 * Runs PhoneContactsLoader.loadLocalContacts(context) as a two-argument suspend body. invoke
 * builds a fresh instance through create for the given continuation and then calls invokeSuspend.
 * That returns the loader's result directly without suspending.
 */
package app.ui;

import android.content.Context;

import app.contacts.PhoneContactsLoader;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendContextLoader extends l2.i_2 implements s2.e_2 {
    public final Context context;

    public SuspendContextLoader(Context context, j2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final j2.d_2 create(Object obj, j2.d_2 continuation) {
        return new SuspendContextLoader(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendContextLoader) create((CoroutineScope) obj, (j2.d_2) obj2)).invokeSuspend(e2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        k2.a_2 coroutineSingletons = k2.a_2.COROUTINE_SUSPENDED;
        // The incoming result goes to n0.c_2.O first, and since the body has only one step, there
        // is no resume point to track.
        n0.c_2.O(obj);
        return PhoneContactsLoader.loadLocalContacts(context);
    }
}
