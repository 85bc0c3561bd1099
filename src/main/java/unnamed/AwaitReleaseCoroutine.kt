/*
 * Awaits the shared delayer once and returns its result.
 */
package unnamed

class AwaitReleaseCoroutine {
    suspend fun run(): Any? {
        // Returns whatever awaiting the shared Delayers.delayer yields.
        return Delayers.delayer.await()
    }
}
