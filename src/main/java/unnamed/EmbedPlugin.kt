/*
 * A plugin whose start launches nothing.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** What reports embed; it has nothing to run at start. */
class EmbedPlugin(settings: Dispatcher, embeds: EmbedFactory) : Plugin {
    override fun start(scope: CoroutineScope) {}
}
