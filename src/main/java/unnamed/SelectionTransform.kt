/*
 * Adapts a selection state to FetchCoroutine: a SelectionPair is passed on, and any other state
 * becomes null.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** SyncLoop's step: each shared selection state gives [owner]'s side of it, through [FetchCoroutine]. */
@Suppress("UNUSED_PARAMETER")
class SelectionTransform(completion: Continuation<Any?>?, private val owner: AudioDeviceManager) :
    suspend (FlowCollector<DeviceStatus>, DeviceStatus) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<DeviceStatus>, state: DeviceStatus) {
        // The unchecked cast only changes the collector's static type; nothing is checked at run
        // time.
        FetchCoroutine(owner).run(collector as FlowCollector<Any?>, state as? SelectionPair)
    }
}
