package unnamed

suspend fun runScheduler(scheduler: Scheduler) {
    try {
        Scheduler.prepare(scheduler)
    } catch (t: Throwable) {
        // A cancellation during prepare is only logged, so dispatch still runs; any other error
        // propagates.
        if (CancellationCheck.isCancellation(t)) Logger.log(null, t) else throw t
    }
    scheduler.dispatcher.dispatch()
}
