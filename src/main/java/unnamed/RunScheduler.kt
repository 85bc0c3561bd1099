package unnamed

import kotlinx.coroutines.CancellationException

suspend fun runScheduler(scheduler: Scheduler) {
    try {
        scheduler.prepare()
    } catch (t: Throwable) {
        // A failure during prepare is only logged, so dispatch still runs; a cancellation
        // propagates.
        if (t !is CancellationException) Logger.log(null, t) else throw t
    }
    scheduler.dispatcher.dispatch()
}
