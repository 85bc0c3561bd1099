/*
 * Serializable record of the main window's last bounds, with a shared default whose fields are all
 * null.
 */
package unnamed

import kotlinx.serialization.Serializable

/**
 * The main window's last position and size, kept in main_window_settings.json; null means the
 * system chooses. [legacyMigratedAt] is when the old storage's values were taken over.
 */
@Serializable
data class JsonWindowSettings(
    val x: Int? = null,
    val y: Int? = null,
    val width: Int? = null,
    val height: Int? = null,
    val legacyMigratedAt: Long? = null,
) {
    companion object {
        /**
         * Exposed to Java as a plain static field.
         */
        @JvmField
        val DEFAULT = JsonWindowSettings()
    }
}
