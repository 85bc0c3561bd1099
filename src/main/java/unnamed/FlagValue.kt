/*
 * The FlagRequest variant that carries a concrete Boolean value.
 */
package unnamed

data class FlagValue(val value: Boolean) : FlagRequest
