/*
 * Exposes an EntryFlow built over the holder's MutableSharedFlow and this provider, alongside an
 * insertion-ordered entry map and a timeout in milliseconds.
 */
package app.flowutil;

import messaging.EntryFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;

import java.util.LinkedHashMap;

public final class CachingFlowProvider implements flows.FlowSource {

    public final EntryFlow flow;
    public final LinkedHashMap entries;
    public final long timeoutMillis;

    public CachingFlowProvider(flows.SharedFlowHolder batchFlowObj, long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;

        // timeoutMillis and entries are assigned before this escapes into the EntryFlow
        // constructor, so both are already set for anything it reads.
        this.entries = new LinkedHashMap();

        final MutableSharedFlow sharedFlow = batchFlowObj.sharedFlow;
        this.flow = new EntryFlow(sharedFlow, this, 3);
    }

    @Override
    public Flow asFlow() {
        // Returns the same EntryFlow instance on every call.
        return flow;
    }
}
