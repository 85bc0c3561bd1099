/*
 * Splits work into a preparation step and a dispatcher; run hands the whole scheduler to
 * runScheduler.
 */
package unnamed

/** Work that is prepared, then dispatched. */
class Scheduler(private val preparation: suspend () -> Unit, val dispatcher: Dispatcher) {
    fun interface Dispatcher {
        suspend fun dispatch()
    }

    suspend fun prepare() = preparation()

    suspend fun run() = runScheduler(this)
}
