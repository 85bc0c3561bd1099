/*
 * Waits for the server's startup check to finish, bounded by a timeout read from configuration.
 */
package unnamed

import io.ktor.server.application.Application
import io.ktor.server.engine.EmbeddedServer
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeout

class StartupTimeoutWaiter(
    private val environment: EmbeddedServer<*, *>,
    private val host: Application,
    private val classLoader: ClassLoader
) {

    suspend fun run() {
        val property: String? = environment.environment.config.propertyOrNull("ktor.application.startupTimeoutMillis")
            ?.getString()
        // The property is read in milliseconds, so "2500" gives 2.5 seconds, and without it the
        // limit is 10 seconds. A non-numeric value makes toLong throw NumberFormatException.
        val startupTimeout: Duration = when {
            property != null -> property.toLong().toDuration(DurationUnit.MILLISECONDS)
            else -> 10.toDuration(DurationUnit.SECONDS)
        }

        // On expiry, withTimeout cancels the await and throws TimeoutCancellationException out of
        // run.
        withTimeout(startupTimeout) {
            val startupCheck: Deferred<Unit> = startupCheck(environment, host, classLoader)
            startupCheck.await()
        }
    }
}
