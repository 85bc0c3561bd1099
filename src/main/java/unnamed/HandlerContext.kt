/*
 * Serializes read-modify-write updates of a store's data for handlers, and writes a result through
 * to the owner only when it differs from what was there.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * What a session manager's handler gets: [updateData] changes the store's data ([buffer]) under
 * [sink], writing it to [owner] when it changed; once [closeGuard] is closed no handler may change it.
 */
class HandlerContext(
    private val sink: Mutex,
    private val closeGuard: CloseGuard,
    private val buffer: MutableStateFlow<Any?>,
    private val owner: ViewModel<*>,
) {
    /**
     * The mutex makes each update see the previous one's result, so two transforms never both
     * start from the same old value.
     */
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? = sink.withLock {
        // This is checked inside the lock, so a close that completed before this update took the
        // lock is seen.
        check(!closeGuard.isClosed) { "updateData should not be called after the handlers ran" }
        val changed = transform(buffer.value)
        // The comparison is by equality, not identity: a transform returning an equal copy writes
        // nothing.
        if (changed != buffer.value) {
            @Suppress("UNCHECKED_CAST")
            (owner as ViewModel<Any?>).updateData { changed }
            buffer.value = changed
        }
        buffer.value
    }
}
