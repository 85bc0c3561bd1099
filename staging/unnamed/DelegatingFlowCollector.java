package unnamed;

public final class DelegatingFlowCollector implements FlowSource {
    public final FlowSource delegate;

    public DelegatingFlowCollector(FlowSource source) {
        this.delegate = source;
    }

    @Override
    public final Object collect(FlowSink sink, ResumeHandle handle) {
        Object result = this.delegate.collect(new WrappingSink(sink), handle);
        // The suspension marker is passed through so the caller suspends; any other completion is
        // reported as Unit.
        return result == SuspendMarker.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
