/*
 * Continuation that stores the resumed result, sets the sign bit of state and re-enters
 * ReleaseChecker.fetchLatestRelease on its owner with a null first argument and itself. The
 * remaining fields are only declared here.
 */
package app.update;

import app.coroutines.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ReleaseChecker owner;
    public String tag;
    public ReleaseChecker checker;

    public RetryContinuation(ReleaseChecker owner_ref, ContinuationImpl super_ref) {
        super(super_ref);
        owner = owner_ref;
    }

    @Override
    public final Object invokeSuspend(Object result$3) {
        this.result = result$3;
        state |= Integer.MIN_VALUE;
        return owner.fetchLatestRelease(null, this);
    }
}
