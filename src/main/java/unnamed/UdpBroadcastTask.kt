/*
 * When enabled, opens a socket from the service in each round and collects a send flow over it
 * through retryWithBackoff, until the coroutine is no longer active or an exception escapes. Each
 * retried failure is handed to two throttle gates, one built with an hour for diagnostics and one
 * with a minute for the log. After each round, whether it ends normally or by exception, the
 * service's errors are reported with that socket, and an exception is then rethrown, which ends
 * the loop.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive

class UdpBroadcastTask(private val service: UdpService) {
    var enabled: Boolean = false

    suspend fun broadcast() {
        if (!enabled) return
        Logger.info("Starting to broadcast over UDP…", null)

        val hourly: Duration = 60.toDuration(DurationUnit.MINUTES)
        val clock1 = ClockProvider.instance
        val hourlyGate = ThrottleGate(hourly, clock1)
        val everyMinute: Duration = 1.toDuration(DurationUnit.MINUTES)
        val clock2 = ClockProvider.instance
        val minuteGate = ThrottleGate(everyMinute, clock2)

        while (true) {
            // Checked at the start of each round so that a cancelled coroutine stops before
            // opening another socket.
            if (!coroutineContext.isActive) return

            val socket = service.openSocket()
            try {
                val sendFlow = BlockFlow(SocketSendBlock(service, socket))

                Backoff.retryWithBackoff(
                    sendFlow,
                    1.toDuration(DurationUnit.SECONDS),
                    10.toDuration(DurationUnit.SECONDS),
                    30.toDuration(DurationUnit.SECONDS),
                    null,
                    { _, error, _ ->
                        hourlyGate.schedule { logError(e = error) }
                        minuteGate.schedule { logSocketFailure(e = error) }
                    },
                    false,
                    40
                ).collect()
            } catch (e: Throwable) {
                ErrorReporter.report(service.errors, socket)
                throw e
            }
            ErrorReporter.report(service.errors, socket)
        }
    }

    private companion object {
        private fun logError(e: Throwable) {
            Diagnostics.record(10, null, e)
        }

        private fun logSocketFailure(e: Throwable) {
            Logger.error(
                "Failed to create an UDP broadcasting socket: ${e.message}",
                null
            )
        }
    }
}
