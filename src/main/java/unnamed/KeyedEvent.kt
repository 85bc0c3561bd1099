/*
 * Any event that exposes a MatchKey through its key property.
 */
package unnamed

interface KeyedEvent {
    val key: MatchKey
}
