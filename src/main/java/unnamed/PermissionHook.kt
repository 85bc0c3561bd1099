/*
 * Reads the permission once at startup, which also sets the checker's state, and logs it with the
 * OS name.
 */
package unnamed

/** Checks the microphone permission as the app starts and tracks the answer with the operating system. */
class PermissionHook(private val permissions: PermissionChecker, private val platform: PlatformInfo) : Hook {
    override fun run(context: HookContext) {
        Logger.track("permission", platform.os.name, permissions.check())
    }
}
