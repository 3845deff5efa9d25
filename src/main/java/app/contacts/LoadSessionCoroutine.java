/*
 * Wraps a coroutine body that loads phone contacts through ContactLookup.loadPhoneContacts with
 * the stored Context. invoke builds a fresh instance through create and runs invokeSuspend on it
 * with Unit, so each call starts from a new object holding the same Context.
 */
package app.contacts;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.bns.ContactLookup;

public final class LoadSessionCoroutine extends SuspendLambda implements Function2 {
    public final Context $context;

    public LoadSessionCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSessionCoroutine(this.$context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadSessionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before any lookup. The body has no
        // suspension point of its own and returns whatever loadPhoneContacts(6, context, null)
        // returns.
        ResultKt.throwOnFailure(obj);
        return ContactLookup.loadPhoneContacts(6, this.$context, null);
    }
}
