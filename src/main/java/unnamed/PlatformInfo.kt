/*
 * Picks the desktop family from the prefix of the OS name and reads the OS version property.
 */
package unnamed

/** The operating system the app runs on. */
class PlatformInfo {
    val os: DesktopMode = with(OperatingSystem.osName) {
        when {
            startsWith("windows") -> DesktopMode.WINDOWS
            // Any other name, such as "freebsd", counts as LINUX.
            startsWith("mac") -> DesktopMode.MAC
            else -> DesktopMode.LINUX
        }
    }
    /**
     * Empty when os.version is not set.
     */
    val version: String = System.getProperty("os.version", "")
}
