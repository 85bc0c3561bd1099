/*
 * create always returns a new ClockSource, typed as AppDispatchers.
 */
package unnamed

/** Makes the app clock for AppComponent. */
object AppDispatchersImpl {
    @JvmStatic
    fun create(): AppDispatchers = ClockSource()
}
