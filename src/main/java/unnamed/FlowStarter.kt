package unnamed

/**
 * Suspends until fire() completes and returns whatever fire() returns.
 */
private suspend fun WebPushTemplate.activateFlow() = subscriptionFlow.fire()
