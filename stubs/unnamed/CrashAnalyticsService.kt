package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the outside crash-report and analytics service: it sends nothing anywhere and only
 * records what the app tells it, one line per call ("stream=enabled" or "stream=enabled@time").
 */
class CrashAnalyticsService {
    val received: MutableList<String> = CopyOnWriteArrayList()

    fun setCollectionEnabled(stream: String, enabled: Boolean, since: Long?) {
        received += if (since == null) "$stream=$enabled" else "$stream=$enabled@$since"
    }

    companion object {
        /** The key under which a component keeps its one client of the service. */
        const val KEY = "CrashAnalyticsService"
    }
}
