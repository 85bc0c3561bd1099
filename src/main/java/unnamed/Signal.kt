/*
 * An enum with a single constant, so that constant can serve as a plain marker value.
 */
package unnamed

enum class Signal { INSTANCE }
