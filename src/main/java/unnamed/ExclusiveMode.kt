/*
 * An enum whose single constant, Default, is the only mode there is.
 */
package unnamed

enum class ExclusiveMode { Default }
