/*
 * Declares a task whose whole work is one suspending run call.
 */
package unnamed

/** A task the operating system hosts, run once. */
interface HostTask {
    suspend fun run()
}
