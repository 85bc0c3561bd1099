/*
 * The only member is the core, which carries the session's audio sources.
 */
package unnamed

/** A session with the phone. */
interface Session {
    val core: SessionCore
}
