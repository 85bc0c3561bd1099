/*
 * Groups what a watch job needs: a loader whose pending step is awaited, a state whose value
 * supplies an update flow, and a shared flow that receives those updates.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/** What a [WatchCollectJob] watches: once [loader] has a next load, the updates of [state]'s value go to [shared]. */
interface AdjustOwner {
    val loader: Loader
    val state: StateFlow<Watched>
    val shared: MutableSharedFlow<Any?>

    interface Loader {
        val pending: Pending
    }

    fun interface Pending {
        suspend fun awaitNext()
    }

    interface Watched {
        val updates: Flow<Any?>
    }
}
