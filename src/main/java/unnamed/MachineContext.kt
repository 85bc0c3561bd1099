/*
 * Data holder that wraps a single untyped state value.
 */
package unnamed

data class MachineContext(val state: Any?)
