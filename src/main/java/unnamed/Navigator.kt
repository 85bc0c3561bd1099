/*
 * Suspends the caller until the session's url flow emits a string exactly equal to the awaited
 * one, then returns.
 */
package unnamed

import kotlinx.coroutines.flow.first

/** Waits on the pages a [WebSession] shows. */
object Navigator {
    /** Suspends until [session] shows [url]. */
    suspend fun awaitUrl(session: WebSession, url: String) {
        session.url.first { it == url }
    }
}
