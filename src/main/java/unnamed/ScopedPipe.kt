package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** A [pipe] seen from the coroutine that works on it. */
class ScopedPipe(val pipe: Pipe, override val coroutineContext: CoroutineContext) : CoroutineScope
