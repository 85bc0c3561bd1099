/*
 * Forwards every Encoder call to the delegate and translates failures in collect, flowOf,
 * collectSafely and flowWith. Any non-cancellation exception, or a cancellation caught while the
 * current coroutine is still active, is rethrown as a CancellationWrapper whose cause is the
 * original. A cancellation caught after the current coroutine stops being active is rethrown
 * unchanged, so real cancellation still propagates. emit and coroutineContext are passed through
 * without translation.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.isActive

class CancellationAwareFlow(val delegate: Encoder) : Encoder {

    // A cancellation raised while the caller is still active is not the caller's own,
    // so it is rethrown wrapped instead of as a cancellation.
    override suspend fun collect(value: ResourceEvent) {
        try {
            delegate.collect(value)
        } catch (cause: Throwable) {
            when (cause) {
                is CancellationException -> if (currentCoroutineContext().isActive) {
                    throw CancellationWrapper().apply { initCause(cause) }
                }

                else -> if (cause !is CancellationException) {
                    throw CancellationWrapper().apply { initCause(cause) }
                }
            }
            // Reached only for a cancellation seen after the coroutine is no longer active.
            throw cause
        }
    }


    /**
     * Flow.catch sees only exceptions from the delegate's flow. Exceptions thrown by whoever
     * collects this flow downstream are not caught or wrapped here.
     */
    override fun flowOf(value: ResourceEvent) = delegate.flowOf(value).catch { exception ->
        when (exception) {
            is CancellationException -> if (currentCoroutineContext().isActive) {
                throw CancellationWrapper().apply { initCause(exception) }
            }

            else -> if (exception !is CancellationException) {
                throw CancellationWrapper().apply { initCause(exception) }
            }
        }

        throw exception
    }

    override suspend fun collectSafely(value: ResourceEvent): ResourceEvent {
        try {
            // Applies the same rule as collect, but on success returns the delegate's value.
            return delegate.collectSafely(value)
        } catch (cause: Throwable) {
            when (cause) {
                is CancellationException -> if (currentCoroutineContext().isActive) {
                    throw CancellationWrapper().apply { initCause(cause) }
                }

                else -> if (cause !is CancellationException) {
                    throw CancellationWrapper().apply { initCause(cause) }
                }
            }
            throw cause
        }

    }


    override fun flowWith(value: ResourceEvent, options: Options2) =
        delegate.flowWith(value, options).catch { exception ->
            when (exception) {
                is CancellationException -> if (currentCoroutineContext().isActive) {
                    throw CancellationWrapper().apply { initCause(exception) }
                }

                else -> if (exception !is CancellationException) {
                    throw CancellationWrapper().apply { initCause(exception) }
                }
            }

            throw exception
        }

    /**
     * Exceptions from the delegate's emit reach the caller unwrapped.
     */
    override suspend fun emit(data: ByteBuffer2) = delegate.emit(data)

    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext
}
