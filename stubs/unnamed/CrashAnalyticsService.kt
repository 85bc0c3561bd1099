package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the outside crash-report and analytics service: it sends nothing anywhere and only
 * records what the app tells it, one line per call ("stream=enabled" or "stream=enabled@time" for a
 * switch, "stream: report" or "stream: report@time" for a report sent).
 */
class CrashAnalyticsService {
    val received: MutableList<String> = CopyOnWriteArrayList()

    fun setCollectionEnabled(stream: String, enabled: Boolean, since: Long?) {
        received += if (since == null) "$stream=$enabled" else "$stream=$enabled@$since"
    }

    fun send(stream: String, report: String, time: Long?) {
        received += if (time == null) "$stream: $report" else "$stream: $report@$time"
    }

    companion object {
        /** The key under which a component keeps its one client of the service. */
        const val KEY = "CrashAnalyticsService"
    }
}
