/*
 * A flow source that reads a whole class-path resource at the first path that exists and emits its
 * bytes once per collection.
 */
package unnamed

import java.io.FileNotFoundException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the bytes of the first of [state]'s paths that [config] has a resource at; fails with
 * FileNotFoundException when none has. [completion] is not used.
 */
class ResolverSource(
    private val config: ClassLoader,
    private val state: SourceState,
    completion: Continuation<Any?>?,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val paths = state.paths()
        // Paths are tried in order and the search stops at the first hit; use closes each stream
        // after reading. For paths a, b where only b exists, b's bytes are emitted. An empty path
        // list also ends in FileNotFoundException.
        val bytes = paths.firstNotNullOfOrNull { path -> config.getResourceAsStream(path)?.use { it.readBytes() } }
            ?: throw FileNotFoundException("No resource at ${paths.joinToString()}")
        collector.emit(bytes)
    }
}
