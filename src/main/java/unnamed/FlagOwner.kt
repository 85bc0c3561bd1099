/*
 * Exposes a read-only FlagDispatcher that callers pass Boolean values to.
 */
package unnamed

interface FlagOwner {
    val dispatcher: FlagDispatcher
}
