/*
 * Packs exclusiveJobCoroutine into a suspend function object that takes a scope, so it can be
 * passed wherever such a block is expected; the fixed mode goes in as a lambda.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] as the only holder of [pending]: a holder still running is cancelled and joined
 * first. The block receives the [mode] it was launched in.
 */
class ExclusiveLaunch(
    private val mode: ExclusiveMode,
    private val pending: AtomicReference<ActiveJob?>,
    private val block: suspend (Any?) -> Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = scope.exclusiveJobCoroutine({ mode }, pending, block)
}
