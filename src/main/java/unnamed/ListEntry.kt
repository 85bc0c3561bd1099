/*
 * Anything that can produce a MatchKey when asked.
 */
package unnamed

interface ListEntry {
    fun matchKey(): MatchKey
}
