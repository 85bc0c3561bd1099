package unnamed

import kotlinx.coroutines.CoroutineScope

/** The binder to the connections as AppComponent2 names it. */
class ServiceBinding(scope: CoroutineScope, coordinator: ConnectionCoordinator, tracker: LogTracker) :
    ConnectionBinder(scope, coordinator, tracker)
