/*
 * Two flags, ready and active, compared by value.
 */
package unnamed

data class ZipFlow(val ready: Boolean, val active: Boolean)
