/*
 * A plugin whose start launches nothing in the given scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** The screens' presenters; it has nothing to run at start. */
class PresenterPlugin(presenters: PresenterFactory) : Plugin {
    override fun start(scope: CoroutineScope) {}
}
