/*
 * Sends each call to every reporter in list order; an exception from one reporter stops the ones
 * after it from being reached.
 */
package unnamed

/** Switches all of [reporters] together. */
class CompositeReporter(private val reporters: List<Reporter>) : Reporter {
    override fun setActive(active: Boolean) {
        reporters.forEach { it.setActive(active) }
    }

    override fun report(text: String) {
        reporters.forEach { it.report(text) }
    }
}
