/*
 * load returns an untyped answer. A result that keeps changing is a LoadedResult, whose holder's
 * updates flow carries its later values.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Loads what a [LoadRequest] asks for; [resultForwardCoroutine] takes the answer as a [LoadedResult]. */
fun interface ResultLoader {
    suspend fun load(request: LoadRequest): Any?
}

/** A loaded result whose [holder] publishes its later updates. */
class LoadedResult(val holder: Updates) {
    interface Updates {
        val updates: Flow<Any?>
    }
}
