package unnamed

class TimeoutWaiter(
    private val source: WaitSource,

) : suspend (AudioEndpoint) -> Any? {

    override suspend fun invoke(scope: AudioEndpoint): Any? {
        // A limit of Long.MAX_VALUE makes the wait effectively unbounded.
        return Waits.awaitFor(source, Long.MAX_VALUE)
    }
}
