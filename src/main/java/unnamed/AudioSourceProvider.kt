package unnamed

import kotlinx.coroutines.CoroutineScope

/** A [ConnectionBinder] as AudioConnectComponent names it: the session's view of the connection state. */
class AudioSourceProvider(scope: CoroutineScope, coordinator: ConnectionCoordinator, builder: AudioSourceBuilder) :
    ConnectionBinder(scope, coordinator, builder)

/** A [LogTracker] as AudioConnectComponent names it. */
class AudioSourceBuilder : LogTracker()
