/*
 * Two coroutine helpers: collectOn pushes each value to a Target, and awaitChoice turns a queued
 * callback into a timed choice between two ChoiceOptions.
 */
package unnamed

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withTimeoutOrNull

/** Moves the values of flows. */
object FlowOps {
    /** Sends every value of [flow] to [target], until the flow completes. */
    suspend fun collectOn(flow: Flow<Any?>, target: Target) = flow.collect { target.send(it) }

    /** [first] once [pipe] runs the work queued for it within [seconds], else [second]. */
    suspend fun awaitChoice(pipe: Pipe, first: ChoiceOptions, second: ChoiceOptions, seconds: Int): ChoiceOptions {
        // Completed by the block queued on pipe. withTimeoutOrNull yields null on timeout, which
        // the elvis turns into second; with seconds = 5, a block that runs only after 6 s gives
        // second.
        val reached = CompletableDeferred<ChoiceOptions>()
        pipe.send { reached.complete(first) }
        return withTimeoutOrNull(seconds.seconds) { reached.await() } ?: second
    }
}

/** The two answers of [FlowOps.awaitChoice]. */
enum class ChoiceOptions {
    primary,
    secondary,
}

data object PrimaryChosen

data object SecondaryChosen
