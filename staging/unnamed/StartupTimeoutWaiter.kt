package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeout

class StartupTimeoutWaiter(
    private val environment: ConfigHolder,
    private val host: ScopedWorker,
    private val classLoader: ClassLoader
) {

    suspend fun run() {
        // The property is read as milliseconds, and a non-numeric value makes toLong throw
        // NumberFormatException.
        val property: String? = environment.source.config.propertyOrNull("ktor.application.startupTimeoutMillis")
            ?.let { it.values[it.key] as String? }
        // Without the property, startup waits 10 seconds.
        val startupTimeout: Duration = when {
            property != null -> property.toLong().toDuration(DurationUnit.MILLISECONDS)
            else -> 10.toDuration(DurationUnit.SECONDS)
        }

        // If the check has not finished in time, withTimeout cancels it and throws
        // TimeoutCancellationException.
        withTimeout(startupTimeout) {
            val startupCheck: Deferred<Unit> = startupCheck(environment, host, classLoader)
            startupCheck.await()
        }
    }
}
