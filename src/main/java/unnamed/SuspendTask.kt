/*
 * One suspending run method for work that is finished once run returns.
 */
package unnamed

/** Work that runs until it is done. */
interface SuspendTask {
    suspend fun run()
}
