/*
 * Builds LocalServerInfo for a bound socket from its port, a dispatcher-resolved address and the
 * absolute data directory. The address is resolved only when the observed job is enabled. run
 * always throws an IllegalStateException whose message records that check(isWindows) was false.
 */
package unnamed

import java.io.File
import java.net.ServerSocket
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.first

class LocalServerInfoProvider(
    val source: ServerSource,
    val settings: ServerSettings,
    val dispatcher: Dispatcher,
    val logger: EventLogger,
    val probe: ConnectionHandler,
    val config: Trigger
) : HostTask {
    val ticker: ThrottleGate

    companion object {
        @JvmStatic
        fun isEnabled(job: Job): Boolean {
            return job.enabled
        }
    }

    init {
        val interval = 5.toDuration(DurationUnit.MINUTES)
        ticker = ThrottleGate(interval, ClockProvider.instance)
    }

    override suspend fun run() {
        val s = "\ncheck(isWindows)\n      |\n      " + false + "\n"
        val illegalStateException = IllegalStateException(s.toString())
        throw illegalStateException
    }

    suspend fun describeLocalServer(socket: ServerSocket): LocalServerInfo {
        val port = socket.localPort
        // Only the first observed value is awaited, so later changes do not affect this call; the
        // cast fails if that value is not a Boolean.
        val enabled = dispatcher.observe(JobFilter(Companion::isEnabled)).first() as Boolean
        val address: String?
        if (!enabled) {
            address = null
        } else {
            address = dispatcher.resolve().toString()
        }
        val environment = AppEnvironment.instance.current()
        // A relative data directory is resolved against the working directory to give an absolute
        // path.
        val absolutePath = File(environment.paths.dataDirectory()).absolutePath
        return LocalServerInfo(address, port, absolutePath)
    }
}
