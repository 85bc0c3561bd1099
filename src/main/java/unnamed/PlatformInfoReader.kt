/*
 * Maps "os" to the OS family's enum name and "os.version" to the version string.
 */
package unnamed

/** The platform facts every log line and report carries, by name. */
class PlatformInfoReader(private val platform: PlatformInfo) {
    fun read(): Map<String, String> = mapOf("os" to platform.os.name, "os.version" to platform.version)
}
