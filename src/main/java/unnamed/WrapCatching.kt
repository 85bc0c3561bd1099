package unnamed

import arrow.core.raise.Raise
import arrow.core.raise.recover

/**
 * Runs [block] and wraps its result in a [WrappedValue]. A wrapper raised in the block is the
 * result as it is; an exception thrown in it becomes a [ValueEmitter] of a [FlowFailure]
 * (cancellation and other fatal throwables are rethrown).
 */
inline fun wrapCatching(block: Raise<Wrapper>.() -> Any?): Wrapper =
    recover<Wrapper, Wrapper>({ WrappedValue(block()) }, { it }, { e -> ValueEmitter(FlowFailure(e)) })
