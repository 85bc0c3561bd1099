/*
 * Runs all hook groups synchronously, on the calling thread, when the plugin starts.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Runs the start-up hooks when the plugins start. */
class HookPlugin(
    private val registry: HookRegistry,
    private val context: HookContext,
    selection: SelectionHolder,
) : Plugin {
    override fun start(scope: CoroutineScope) {
        registry.run(context)
    }
}
