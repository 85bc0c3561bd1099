/*
 * Its only method turns reporting on or off by the given flag.
 */
package unnamed

/** Sends usage events while the user allows it. */
interface EventReporter {
    fun setActive(active: Boolean)
}
