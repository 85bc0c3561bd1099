/*
 * At start, a coroutine copies each platform fact into the logger's properties; it runs in the
 * constructor's scope, not in the plugin scope passed to start.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Puts the platform facts on the log and the reports once, in the app [scope], so a stop of the plugins does not cut it short. */
class PlatformInfoPlugin(private val scope: CoroutineScope, private val reader: PlatformInfoReader) : Plugin {
    override fun start(scope: CoroutineScope) {
        this.scope.launch { reader.read().forEach { (name, value) -> Logger.setProperty(name, value) } }
    }
}
