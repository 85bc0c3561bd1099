/*
 * Reads DisconnectionState from the calling coroutine's context and throws
 * IllegalArgumentException if it is absent.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class DisconnectionStateWaiter {
    suspend operator fun invoke(): DisconnectionState =
        coroutineContext[DisconnectionState] ?: throw IllegalArgumentException("No DisconnectionState in context")
}
