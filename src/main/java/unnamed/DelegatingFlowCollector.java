/*
 * Wraps another Flow so that every collector passed to collect is first wrapped in a FlowWrapper.
 * The wrapper then receives the delegate's emissions.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DelegatingFlowCollector implements Flow {
    public final Flow delegate;

    public DelegatingFlowCollector(Flow source) {
        this.delegate = source;
    }

    @Override
    public final Object collect(FlowCollector sink, Continuation handle) {
        Object result = this.delegate.collect(new FlowWrapper(sink), handle);
        // Passes the suspension marker through so the coroutine machinery can resume later; any
        // other completion is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
