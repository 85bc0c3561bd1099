/*
 * Each call looks up the CrashAnalyticsService in the component's cache by its KEY, passing the
 * constructor for getOrCreate to use, then hands the stream name, flag or report and the time
 * through unchanged.
 */
package unnamed

/** The crash and analytics service's channel for stored reports and events, by stream name. */
class FileSink(private val component: ScopedComponent) {
    fun setEnabled(stream: String, enabled: Boolean, since: Long) {
        component.cache.getOrCreate(CrashAnalyticsService.KEY, ::CrashAnalyticsService)
            .setCollectionEnabled(stream, enabled, since)
    }

    fun send(stream: String, report: String, time: Long) {
        component.cache.getOrCreate(CrashAnalyticsService.KEY, ::CrashAnalyticsService).send(stream, report, time)
    }
}
