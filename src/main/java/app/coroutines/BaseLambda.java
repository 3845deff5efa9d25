/*
 * Base for coroutine lambdas whose context is always the empty coroutine context. Construction
 * fails with IllegalArgumentException when a non-null completion carries any other context.
 */
package app.coroutines;

import j2.Continuation;
import j2.CoroutineContext;
import j2.EmptyCoroutineContext;

public abstract class BaseLambda extends BaseContinuationImpl {

    public BaseLambda(Continuation str) {
        super(str);
        if (str != null && str.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
