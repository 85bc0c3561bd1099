/*
 * Wraps a suspend block that takes this holder as receiver and defaults to a no-op; invoking the
 * holder runs the block.
 */
package unnamed

/** Runs its [block] with itself as receiver; by default the block does nothing. */
@Suppress("UNCHECKED_CAST")
class ScopeHolder(
    private val block: suspend ScopeHolder.() -> Unit = NoOpSuspendLambda(null) as suspend ScopeHolder.() -> Unit,
) {
    suspend operator fun invoke() = block()
}
