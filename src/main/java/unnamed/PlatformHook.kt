/*
 * Logs an "app started" usage event with the OS family the first time the hook state sees the
 * "platform" key.
 */
package unnamed

/** Tracks which operating system the app started on, once per process. */
class PlatformHook(private val platform: PlatformInfo, private val state: HookState) : Hook {
    override fun run(context: HookContext) {
        if (state.firstTime("platform")) Logger.track("app", "started", platform.os)
    }
}
