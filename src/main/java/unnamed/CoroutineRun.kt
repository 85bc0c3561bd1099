/*
 * Exposes the source's run method as a suspending execute call.
 */
package unnamed

internal class CoroutineRun(private val source: Source) {
    suspend fun execute() {
        source.run()
    }
}
