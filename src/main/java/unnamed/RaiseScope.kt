/*
 * Ends a block early by exception: the thrown cancellation carries both the raised value and its
 * scope.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.cancellation.CancellationException

/**
 * A block that may end early with a raised value: [raise] throws a [RaiseCancellation] of this scope,
 * which the block's owner catches. Setting [active] to 0 closes the scope; raising after that fails.
 */
class RaiseScope {
    /**
     * lazyOf gives a Lazy that is already made, so the counter exists from construction and starts
     * at 1.
     */
    val active: Lazy<AtomicInteger> = lazyOf(AtomicInteger(1))

    fun raise(value: Any?): Nothing {
        // Any value other than 1 makes check throw IllegalStateException.
        check(active.value.get() == 1) { "raise was called after its block ended" }
        throw RaiseCancellation(this, value)
    }
}

/**
 * Carries its scope so an owner can tell its own raise from a raise in a nested scope.
 */
class RaiseCancellation(val raise: RaiseScope, val value: Any?) : CancellationException("Raised $value")
