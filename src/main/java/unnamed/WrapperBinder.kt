/*
 * Turns wrappers into plain values inside a block, or ends the block early.
 */
package unnamed

import arrow.core.raise.Raise

/** Unwraps [Wrapper]s inside a [wrapCatching] block. */
class WrapperBinder(private val raise: Raise<Wrapper>) {
    /** The value of a [WrappedValue]; an empty or failed wrapper ends the block with itself. */
    fun bind(wrapper: Wrapper): Any? = when (wrapper) {
        is WrappedValue -> wrapper.value
        // raise never returns, so the when still yields Any?. wrapCatching's recover passes the
        // raised wrapper through unchanged as the block's result.
        EmptyWrapper, is ValueEmitter -> raise.raise(wrapper)
    }

    /** [bind] for a value known only as a wrapper at run time. */
    fun bind(value: Any?): Any? = bind(value as Wrapper)
}
