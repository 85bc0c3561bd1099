package unnamed;

public abstract class SuspendHelpersKt {
    /**
     * A stored failure is rethrown before any flush is attempted. When flush suspends, the
     * suspension marker is returned unchanged so the caller suspends too; every other outcome
     * yields VoidResult.
     */
    public static final Object awaitResult(Cancellable cancellable, Continuation2 continuation) {
        try {
            Throwable cause = cancellable.failureCause();
            if (cause != null) {
                throw cause;
            }
            // Flush when auto-flush is on or at least 1 MiB is buffered.
            if (cancellable.isAutoFlush() || ((int) cancellable.pendingBuffer().buffer().size) >= 1048576) {
                Object result = cancellable.flush(continuation);
                return result == SuspendState.COROUTINE_SUSPENDED ? result : VoidResult.INSTANCE;
            }

            return VoidResult.INSTANCE;
        } catch (Throwable th) {
            // Every throwable, including the stored cause, is rethrown unwrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Throws a checked Throwable without declaring it. Because of erasure, the cast to T is never
     * checked at runtime.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
