/*
 * Runs one request through a callable taken from ExecutorRegistry.instance and returns what
 * finishing that callable yields. Each failure path calls finish before throwing, so the callable
 * is finished whether or not process succeeds.
 */
package unnamed;

import java.io.IOException;

public final class BlockingExecutor extends SuspendableExecutor {
    @Override
    public final Object execute(RequestContext request, ResponseContext response) {
        try {
            SyncCallable callable = ExecutorRegistry.instance.newCallable();
            try {
                callable.process(request, response);
            } catch (BlockingExecutionException exception) {
                callable.finish();
                throw exception;
            } catch (ProcessingException exception) {
                // Only the message of a ProcessingException carries over into the BlockingExecutionException.
                BlockingExecutionException wrapped = new BlockingExecutionException(exception.getMessage());
                callable.finish();
                throw wrapped;
            } catch (IOException error) {
                // Unlike the ProcessingException case, the IOException is wrapped whole as the
                // cause.
                BlockingExecutionException wrapped = new BlockingExecutionException(error);
                callable.finish();
                throw wrapped;
            }
            return callable.finish();
        } catch (Throwable thrown) {
            // Anything thrown, including checked exceptions from finish, passes through unchanged
            // by way of rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
