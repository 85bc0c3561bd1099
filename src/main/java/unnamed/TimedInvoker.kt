/*
 * Wraps the settings' timestamp in a TimeValue and calls transform with the data source and that
 * value.
 */
package unnamed

internal class TimedInvoker(
    private val transform: suspend (DataSource, TimeValue) -> Unit,
    private val state: DataSource,
    private val settings: TimingSettings
) {

    suspend fun run() {
        val currentTime = TimeValue(settings.timestamp)

        transform(state, currentTime)
    }
}
