/*
 * Acts as a suspend lambda that, when invoked, asks the retrier to connect with a SettingsRequest
 * built from the node's target and options, and returns the retrier's result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Connects to [target] through [protocol], by the settings (a discovered address takes their port). */
class ConnectAction(private val target: Node, private val protocol: ConnectRetrier, completion: Any?) :
    suspend (CoroutineScope) -> ConnectResult {
    override suspend fun invoke(scope: CoroutineScope): ConnectResult =
        protocol.connect(SettingsRequest(target.target, target.options))
}
