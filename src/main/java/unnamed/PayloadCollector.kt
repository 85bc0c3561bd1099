/*
 * Declares a single suspending callback that receives each payload in turn.
 */
package unnamed

interface PayloadCollector {
    suspend fun collect(value: Payload)
}
