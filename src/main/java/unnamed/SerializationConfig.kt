/*
 * The default implementation is AppPaths, exposed to Java as a static field.
 */
package unnamed

/** Where the stores keep their files, as AppComponent2 names it. */
interface SerializationConfig : PathProvider {
    companion object {
        @JvmField
        val DEFAULT: SerializationConfig = AppPaths
    }
}
