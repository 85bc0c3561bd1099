/*
 * On start, launches a collector in the given scope that reports each timer tick under "uptime".
 * The tick flow never completes, so the collector runs until the scope is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reports how many seconds the plugins have run, once a second. */
class TimerPlugin(private val timer: TimerSource, private val status: StatusReporter, settings: Dispatcher) : Plugin {
    override fun start(scope: CoroutineScope) {
        scope.launch { timer.ticks().collect { status.report("uptime", it) } }
    }
}
