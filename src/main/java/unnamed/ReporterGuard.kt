/*
 * Holds one event reporter and one error reporter and switches both, along with the dispatcher,
 * under a shared mutex. Construction calls each factory twice and throws IllegalStateException
 * unless both calls return the same instance. runLocked turns both reporters off and dispatches
 * false. runWithFlag turns both on but dispatches only when its flag is true.
 */
package unnamed

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex

internal class ReporterGuard(
    eventReporterFactory: () -> EventReporter,
    errorReporterFactory: () -> ErrorReporter,
    private val scheduler: Dispatcher
) {
    /**
     * Serializes runLocked and runWithFlag, so their reporter and dispatcher updates never
     * interleave.
     */
    private val mutex = Mutex()

    val eventReporter: EventReporter
    val errorReporter: ErrorReporter

    init {
        eventReporter = eventReporterFactory()
        errorReporter = errorReporterFactory()

        // A second factory call must return the identical object, or check throws with a message
        // naming both instances.
        val nextEventReporter = eventReporterFactory()
        val sameEventReporter = eventReporter === nextEventReporter
        check(sameEventReporter) {
            "Assumed that we'd have a singleton instance. If that's no longer the case, verify usage of this type" +
                "\ncheck(eventReporter === eventReporterFactory()) {\n      |             |   |\n      |             |   " +
                nextEventReporter + "\n      |             |   " + eventReporterFactory + "\n      |             " +
                sameEventReporter + "\n      " + eventReporter +
                "\n\n  \"Assumed that we'd have a singleton instance. If that's no longer the case, verify usage of this type\"\n}\n"
        }
        val nextErrorReporter = errorReporterFactory()
        val sameErrorReporter = errorReporter === nextErrorReporter
        check(sameErrorReporter) {
            "Assumed that we'd have a singleton instance. If that's no longer the case, verify usage of this type" +
                "\ncheck(errorReporter === errorReporterFactory()) {\n      |             |   |\n      |             |   " +
                nextErrorReporter + "\n      |             |   " + errorReporterFactory + "\n      |             " +
                sameErrorReporter + "\n      " + errorReporter +
                "\n\n  \"Assumed that we'd have a singleton instance. If that's no longer the case, verify usage of this type\"\n}\n"
        }
    }

    suspend fun waitUntilIdle() {
        val activeFlow = scheduler.schedule(
            ActivePredicate { job ->
                job.isActive
            }
        )
        // Only the first value of the scheduled flow is read. If it is false, nothing changes.
        // Otherwise the reporters are turned on with no dispatch.
        if (!(activeFlow.first() as Boolean)) return
        runWithFlag(false)
    }

    suspend fun runLocked() {
        mutex.lock()
        try {
            eventReporter.setActive(false)
            errorReporter.setActive(false)
            scheduler.dispatch(false)
        } finally {
            mutex.unlock()
        }
    }

    suspend fun runWithFlag(flag: Boolean) {
        mutex.lock()
        try {
            eventReporter.setActive(true)
            errorReporter.setActive(true)
            // With flag false the early return still runs the finally block, so the mutex is
            // always released.
            if (!flag) return
            scheduler.dispatch(flag)
        } finally {
            mutex.unlock()
        }
    }
}
