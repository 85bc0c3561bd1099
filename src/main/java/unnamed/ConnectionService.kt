/*
 * Extends ConnectionCoordinator with a state flow of receiver state holders keyed by session id,
 * which starts empty. Every constructor argument goes straight to the coordinator.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The connection coordinator as AppComponent2 names it (key h8ip); it also reports the states of
 * the receivers running on its connections, by session id, in [deviceStates].
 */
open class ConnectionService(
    bridge: LocalServerBridge,
    localServer: LocalServerFacade,
    executor: TimedExecutor,
    policy: ConnectionPolicy,
    scope: CoroutineScope,
) : ConnectionCoordinator(bridge, localServer, executor, policy, scope) {
    val deviceStates = MutableStateFlow<Map<String, StateHolder>>(emptyMap())
}
