/*
 * The plugins shown launch their work in the given scope and return at once.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** A part of the app that runs while the app runs: [start] launches its work in [scope], which ends when the app stops. */
interface Plugin {
    fun start(scope: CoroutineScope)
}
