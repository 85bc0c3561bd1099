/*
 * Runs the data source's load step and suspends until it returns.
 */
package unnamed

public class SourceRunner(
  private val source: DataSource,
) {
  public suspend fun run() {
    source.load()
  }

}
