package unnamed;

import io.ktor.utils.io.ByteWriteChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class SuspendHelpersKt {
    /**
     * A stored failure is rethrown before any flush is attempted. When flush suspends, the
     * suspension marker is returned unchanged so the caller suspends too; every other outcome
     * yields Unit.
     */
    public static final Object awaitResult(ByteWriteChannel cancellable, Continuation<? super Unit> continuation) {
        try {
            Throwable cause = cancellable.getClosedCause();
            if (cause != null) {
                throw cause;
            }
            // Flush when auto-flush is on or at least 1 MiB is buffered.
            if (cancellable.getAutoFlush() || ((int) cancellable.getWriteBuffer().getBuffer().getSize()) >= 1048576) {
                Object result = cancellable.flush(continuation);
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }

            return Unit.INSTANCE;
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
