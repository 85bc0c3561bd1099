/*
 * Acts as a suspend lambda that reads the holder's socket only when invoked and closes it,
 * returning null when no socket was opened.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Closes the socket [holder] keeps, if one was opened. */
class CloseServerSocket(
    private val holder: ServerSocketHolder,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = holder.socket?.close()
}
