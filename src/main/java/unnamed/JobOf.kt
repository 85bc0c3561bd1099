package unnamed

import kotlin.coroutines.CoroutineContext

/** The connection job a client's context carries. */
fun jobOf(context: CoroutineContext): SocketJob = checkNotNull(context[SocketJob]) { "No connection job in $context" }
