@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package unnamed

import androidx.compose.runtime.internal.ComposableLambdaImpl as ContentLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Creates a composition for [host], sets its content and waits on the host state.
 *
 * The composition is disposed when the wait ends or anything fails.
 */
fun runComposition(
    host: CompositionHost,
    state: RootState,
    content: ContentLambda,
    options: RootOptions
): suspend CoroutineScope.() -> Unit = {
    val composition = HostComposition(host, NodeApplier())
    try {
        composition.setContent(ContentLambda(102912576, true, RootContent(state, content, options)))
        // Only a call whose complete returns true sets isStarted, under host.lock.
        if (host.started.complete(Unit)) {
            synchronized(host.lock) {
                host.isStarted = true
            }
        }
        // Suspends until host.state emits true; the finally block then disposes the composition.
        host.state.first { it }
    } finally {
        composition.dispose()
    }
}
