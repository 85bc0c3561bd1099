/*
 * Turns ticks into permission readings: an extra first element gives an immediate check, each tick
 * checks again, and repeated readings are dropped.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The microphone permission, checked now and then once a second on the I/O dispatcher (the user may
 * change it in the system settings at any time); gives the first answer and each change.
 */
class PermissionFlow(
    private val permissions: PermissionChecker,
    private val timer: TimerSource,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * flowOn moves both the ticking and the checks onto that dispatcher, while collectors keep
     * their own context.
     */
    fun changes(): Flow<Boolean?> = timer.ticks().onStart { emit(0) }
        .map { permissions.check() }
        .distinctUntilChanged()
        .flowOn(dispatchers.dispatcher.value)
}
