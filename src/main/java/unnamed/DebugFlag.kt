/*
 * Boolean.getBoolean is true only when the debug system property equals "true", ignoring case.
 */
package unnamed

/** Whether the program runs in debug mode (`-Ddebug=true`). */
object DebugFlag {
    @JvmField
    val enabled: Boolean = java.lang.Boolean.getBoolean("debug")

    /** The same as [enabled]. */
    @JvmField
    val ENABLED: Boolean = enabled
}
