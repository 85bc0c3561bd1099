/*
 * The private constructor allows no other instance, so instance can be compared by reference.
 */
package unnamed

/** The value that marks finished work. */
class CompletionMarker private constructor() {
    companion object {
        val instance = CompletionMarker()
    }
}
