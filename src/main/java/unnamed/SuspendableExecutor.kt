/*
 * Declares the pieces of blocking request execution. They are an abstract executor, a callable
 * that processes a request and then yields a result, a process-wide registry holding the factory
 * for such callables, and the exceptions these raise.
 */
package unnamed

import java.io.IOException

/** Runs one request against its response and gives the result. */
abstract class SuspendableExecutor {
    abstract fun execute(request: RequestContext, response: ResponseContext): Any?
}

/** The response side of a request a [SuspendableExecutor] runs. */
interface ResponseContext

/** A blocking unit of work: [process] handles one request, [finish] ends it and gives its result. */
interface SyncCallable {
    @Throws(IOException::class, ProcessingException::class)
    fun process(request: RequestContext, response: ResponseContext)

    fun finish(): Any?
}

/** Makes the callables blocking executors run; whoever serves the requests sets [factory]. */
class ExecutorRegistry {
    /**
     * Volatile, so a factory set on one thread is seen by callers on other threads.
     */
    @Volatile
    var factory: (() -> SyncCallable)? = null

    /**
     * Throws IllegalStateException with this message while no factory is set; otherwise every call
     * makes a new callable from the factory.
     */
    fun newCallable(): SyncCallable = checkNotNull(factory) { "No blocking callable is registered" }()

    companion object {
        // @JvmField exposes the shared registry as a static field for Java callers.
        @JvmField
        val instance = ExecutorRegistry()
    }
}

/** Processing a request failed. */
open class ProcessingException(message: String?) : Exception(message)

/** The I/O failure a blocking execution ends with. */
class BlockingExecutionException : IOException {
    constructor(message: String?) : super(message)
    constructor(cause: Throwable) : super(cause)
}
