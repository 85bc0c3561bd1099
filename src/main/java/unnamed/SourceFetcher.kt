/*
 * Finds the first session audio source matching the request and sends to the target; returns
 * quietly when none matches.
 */
package unnamed

class SourceFetcher(val session: Session) {
    suspend fun fetch(request: Request, target: Target, length: Long) {
        val audioSource = FlowLookup.firstOrNull(SourceQuery(session.core.sources, request)) as SessionAudioSource?
            ?: return
        audioSource.send(target, length)
    }
}
