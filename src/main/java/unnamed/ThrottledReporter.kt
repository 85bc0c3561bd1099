/*
 * Turns reporting on or off by flipping the fetcher's events switch; interval is kept as a
 * property, and setActive does not read it.
 */
package unnamed

import java.time.Duration

/** Usage events, switched through [fetcher]; [interval] is the least time between two sends of one event. */
class ThrottledReporter(private val fetcher: ThrottledFetcher, val interval: Duration) : EventReporter {
    override fun setActive(active: Boolean) {
        fetcher.setEnabled(active)
    }
}
