/*
 * A single-method interface, so a lambda can serve as one.
 */
package unnamed

/** Picks a yes or no out of the settings. */
fun interface ActivePredicate {
    fun test(job: JsonSettings): Boolean
}
