/*
 * Platform is a data class, so two modes with equal names are equal.
 */
package unnamed

/** Where an export runs: on no side in particular ([NullMode]) or on a named [Platform]. */
sealed interface ExportMode {
    data class Platform(val name: String) : ExportMode
}
