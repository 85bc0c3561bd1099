/*
 * Runs a block as a mutation that displaces any running mutation of equal or lower priority and
 * cancels that mutation's completion. The block then runs under the queue's lock.
 */
package unnamed

import java.util.concurrent.CancellationException

internal class MutationRunner<T : Any>(
    private val store: InputMode,
    private val mutexQueue: MutexQueue,
    private val block: suspend () -> T,
) {
    suspend fun run(scope: AudioEndpoint): T {
        val mutation = Mutation(store, scope.coroutineContext[FlowElementKey.key] as FlowElement?)
        val current = mutexQueue.current

        var prev: Mutation?
        do {
            prev = current.get()
            // With a current priority of 2 and a new priority of 1, this call fails instead of
            // replacing it; equal priorities do replace it.
            if (prev != null && mutation.priority < prev.priority) {
                throw CancellationException("Current mutation had a higher priority")
            }
        } while (!current.compareAndSet(prev, mutation))
        if (prev != null) {
            prev.completion.cancel(MutationCancelled())
        }

        mutexQueue.lock.lock()
        try {
            val ret = block()
            // This clears the slot only if no newer mutation has already taken it.
            current.compareAndSet(mutation, null)
            return ret
        } catch (e: Throwable) {
            current.compareAndSet(mutation, null)
            throw e
        } finally {
            mutexQueue.lock.unlock()
        }
    }
}
