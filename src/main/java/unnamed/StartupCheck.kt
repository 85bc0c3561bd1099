/*
 * Turns the server's modules-loaded event for one application into a Deferred, and unsubscribes
 * from the monitor once that Deferred completes.
 */
package unnamed

import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationModulesLoaded
import io.ktor.server.engine.EmbeddedServer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Completes once [server] reports that [application] has loaded its modules (with [classLoader]),
 * so that a timeout around the wait bounds the startup.
 */
fun startupCheck(server: EmbeddedServer<*, *>, application: Application, classLoader: ClassLoader): Deferred<Unit> {
    val loaded = CompletableDeferred<Unit>()
    val subscription = server.monitor.subscribe(ApplicationModulesLoaded) {
        // The identity check ignores module-loaded events of any other application on the same
        // monitor.
        if (it === application) loaded.complete(Unit)
    }
    // This also runs if a caller cancels the deferred, so the subscription never outlives the
    // wait.
    loaded.invokeOnCompletion { subscription.dispose() }
    return loaded
}
