/*
 * Holds the suspended state of a call to a collector's emit. invokeSuspend keeps the resumed
 * result and calls emit again with this continuation.
 */
package app.flowutil;

import continuations.ContinuationImpl;
import coroutine.Continuation;

public final class FlowCollectContinuation extends ContinuationImpl {

    public final flows.FlowCollector collector;

    public Object value;

    public int state;

    public FlowCollectContinuation(flows.FlowCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.value = obj;
        // The OR keeps the lower bits of state and only turns on the sign bit; then emit is
        // re-entered with a null value and this continuation.
        this.state |= Integer.MIN_VALUE;

        return ((flows.FlowCollector) this.collector).emit(null, this);
    }
}
