/*
 * A plugin that holds the shortcut store and dispatchers, and whose start step launches nothing in
 * the given scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** The app's keyboard shortcuts; it has nothing to run at start. */
class ShortcutPlugin(store: ShortcutStore, dispatchers: DispatcherProvider) : Plugin {
    override fun start(scope: CoroutineScope) {}
}
