/*
 * The flag is checked on every call, so turning it on mid-run logs only the later marks.
 */
package unnamed

/** Marks where a plugin's handler starts and finishes; the marks are logged while [DebugFlag] is on. */
object AttributeGuard {
    fun enter(pluginName: String, handler: String) {
        if (DebugFlag.enabled) Logger.log("$pluginName: $handler started")
    }

    fun exit(pluginName: String, handler: String) {
        if (DebugFlag.enabled) Logger.log("$pluginName: $handler finished")
    }
}
