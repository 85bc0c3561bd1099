/*
 * Wraps a coroutine context as a scope. The sealed class allows only the two peer kinds in this
 * file. contextFor gives each part its own Job under the link's, so cancelling the link's job
 * cancels every part. If the context has no Job, each part's job has no parent.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The link of a session with its peer: the scope the session runs in. The peer either hosts the
 * session ([HostPeer]: it hands out the stream ids) or joined it ([ClientPeer]).
 */
sealed class ModuleScope(final override val coroutineContext: CoroutineContext) : CoroutineScope {
    /** A context for one of the session's parts, named [name], whose job is a child of the link's. */
    fun contextFor(name: String): CoroutineContext = coroutineContext + CoroutineName(name) + Job(coroutineContext[Job])
}

class HostPeer(context: CoroutineContext) : ModuleScope(context)

class ClientPeer(context: CoroutineContext) : ModuleScope(context)

typealias PeerLink = ModuleScope
