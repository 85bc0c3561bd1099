/*
 * Each create call builds a new ClockSource; no instance is kept or shared between callers.
 */
package unnamed

/** Makes the app clock for AppComponent2 and AudioConnectComponent. */
object ClockFactory {
    @JvmStatic
    fun create(): ClockSource = ClockSource()
}
