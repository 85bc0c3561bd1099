/*
 * A plugin whose start launches nothing in the given scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** The member every plugin group has even when nothing else joins it; it runs nothing. */
class DefaultPlugin : Plugin {
    override fun start(scope: CoroutineScope) {}
}
