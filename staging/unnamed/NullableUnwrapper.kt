package unnamed

class NullableUnwrapper(
    val downstream: ValueSink<TimeLimitConfig?>
) : ValueSink<SessionTimeLimiter?> {
    override suspend fun emit(value: SessionTimeLimiter?) {
        // A null limiter is passed downstream as a null config.
        downstream.emit(value?.toConfig())
    }
}
