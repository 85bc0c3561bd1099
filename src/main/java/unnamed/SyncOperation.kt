/*
 * Copies a flow's values into a channel target until the flow ends or an outside job completes,
 * and adds awaitCancel, which joins a job.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Where a sync takes its values from. */
typealias SourceHandle = Flow<Any?>

/** Where a sync puts its values. */
typealias TargetHandle = Target

/** A sync that runs until its [handle] is cancelled. */
interface SyncState {
    val handle: Job
}

/** Suspends until this handle is cancelled (or has ended). */
suspend fun Job.awaitCancel() = join()

/**
 * Copies [source] into [target] while [handle] runs. [flags] and the flag of [run] are kept as the
 * caller gives them; nothing here reads them.
 */
class SyncOperation(private val target: TargetHandle, private val source: SourceHandle, private val handle: Job, val flags: Long) {
    /** Sends each value of the source to the target, until the source ends or the handle is cancelled. */
    suspend fun run(@Suppress("UNUSED_PARAMETER") flag: Boolean) = coroutineScope {
        // Values are sent in order, and send suspends while the target channel is full.
        val copy = launch { source.collect { target.send(it) } }
        // When handle completes for any reason, including cancellation, the copy is cancelled, so
        // join below returns.
        val stop = handle.invokeOnCompletion { copy.cancel() }
        copy.join()
        // Removes the handler once copying has ended, so a later completion of handle no longer
        // reaches the finished copy job.
        stop.dispose()
    }
}
