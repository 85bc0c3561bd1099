/*
 * Loads the held config source through ConfigSource.load when run.
 */
package unnamed

internal class ConfigLoader(
    private val source: ConfigSource,
) {

    suspend fun run() {
        ConfigSource.load(source)
    }
}
