/*
 * True only for a Platform mode whose name is "desktop".
 */
package unnamed

/** Whether a mode is the desktop's own. */
object DesktopCheck {
    const val DESKTOP = "desktop"

    fun check(mode: ExportMode): Boolean = mode is ExportMode.Platform && mode.name == DESKTOP
}
