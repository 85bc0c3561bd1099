/*
 * Passes the enabled switch and live reports to the crash analytics service's "errors" channel.
 * The service is fetched from the component's cache, or created in it on first use, so every call
 * goes through the same instance.
 */
package unnamed

/** The crash service's channel for live error reports; the component holds the one service client. */
class ReporterSink(private val component: ScopedComponent) {
    fun setEnabled(enabled: Boolean) {
        // Get-or-create means calling setEnabled first is not required; whichever method runs
        // first creates the client.
        component.cache.getOrCreate(CrashAnalyticsService.KEY, ::CrashAnalyticsService)
            .setCollectionEnabled("errors", enabled, null)
    }

    fun send(report: String) {
        // Sends to the same "errors" channel that setEnabled switches.
        component.cache.getOrCreate(CrashAnalyticsService.KEY, ::CrashAnalyticsService).send("errors", report, null)
    }
}
