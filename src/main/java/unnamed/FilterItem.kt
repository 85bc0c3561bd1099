/*
 * Declares a read-only enabled flag for implementing types to expose.
 */
package unnamed

interface FilterItem {
    val enabled: Boolean
}
